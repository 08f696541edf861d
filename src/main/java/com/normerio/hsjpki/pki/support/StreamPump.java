package com.normerio.hsjpki.pki.support;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies data from an InputStream to an OutputStream.
 */
public class StreamPump implements Runnable {

	public boolean running = true;
	public boolean closeInput;
	public boolean closeOutput;
	public InputStream input;
	public OutputStream output;
	public byte[] buffer;
	public IOException error;
	public Thread waitingThread;
	public static final int BUFFER_SIZE = 8192;
	
	public StreamPump(InputStream pInput, OutputStream pOutput) {
		input = pInput;
		output = pOutput;
		setCloseInput(false);
		setCloseOutput(false);
		buffer = new byte[BUFFER_SIZE];
		}
	
	public final void recordError(IOException pIOE) {
		if (error == null) {
			error = pIOE;
			}
		}
		
	public final IOException getError() { return error; }			
	public final void closeStream(Object pObject) {
		try {
			if (pObject instanceof InputStream) {
				((InputStream)pObject).close();
				}
			if (pObject instanceof OutputStream) {
				((OutputStream)pObject).close();
				}
			}
		catch (IOException ioe) { recordError(ioe); }
		}
			
	public final void setCloseInput(boolean pCloseInput) { closeInput = pCloseInput; }
	public final void setCloseOutput(boolean pCloseOutput) { closeOutput = pCloseOutput; }

	/**
	* Suspends the calling thread until the copy is done.
	**/
	public final synchronized void pause() {
		if (!running) {
			return;
			}
		waitingThread = Thread.currentThread();
		while (running) {
			try { wait(); }
			catch (InterruptedException ie) { Thread.currentThread().interrupt(); return; }
			}
		}

	/**
	* Copies the input to the output until end of stream, closes the
	* streams if asked to, resumes a paused thread and rethrows the
	* first I/O error.
	**/
	public void pump() throws IOException {
		if (!running) {
			return;
			}
		try {
			int bytesRead = input.read(buffer);
			while (bytesRead != -1) {
				output.write(buffer,0,bytesRead);
				bytesRead = input.read(buffer);
				}
			}
		// EOF just ends the copy
		catch (EOFException e) {}
		catch (IOException ioe) { recordError(ioe); }
		if (closeInput) {
			closeStream(input);
			}
		if (closeOutput) {
			closeStream(output);
			}
		synchronized (this) {
			running = false;
			if (waitingThread != null) {
				notifyAll();
				}
			}
		if (getError() != null) {
			throw getError();
			}
		}

	@Override
	public void run() {
		try { pump(); }
		catch (IOException ioe) {}
		}
	}
