/*
 * Runs Thread.yield count times on its own thread, then ends; zero or negative counts yield none.
 */
package com.normerio.hsjpki.common.util;

/**
 * 주어진 횟수만큼 양보(yield)하며 도는 스레드.
 */
public class SpinThread extends Thread {

	private final int count;

	public SpinThread(int count) {
		this.count = count;
	}

	public void run() {
		for (int i = 0; i < count; i++) {
			Thread.yield();
		}
	}
}
