package com.soltato.magicxsign;

import android.util.Log;

/**
 * MagicXSign error: a message and the SDK error code (e.g. 1002, 1004, 2504).
 */
public class MagicXSign_Exception extends Exception
{
	private final int m_errorCode;

	public MagicXSign_Exception(String message, int errorCode)
	{
		super(message);
		this.m_errorCode = errorCode;
	}

	public int getErrorCode()
	{
		return this.m_errorCode;
	}

	/**
	 * Logs the start (phase 1) or end (phase 3) of an SDK call at the given level.
	 */
	public static void trace(String className, String methodName, int phase, int level)
	{
		Log.d("MagicXSign", "[" + level + "] " + className + "." + methodName + (phase == 1 ? " start" : " end"));
	}
}
