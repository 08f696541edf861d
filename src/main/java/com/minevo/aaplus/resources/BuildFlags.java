package com.minevo.aaplus.resources;

/**
 * Build 기능 활성화 여부 제어
 */
public final class BuildFlags
{
	/**
	 * 기능 활성화 여부
	 */
    public static final boolean ENABLED = true;
}
