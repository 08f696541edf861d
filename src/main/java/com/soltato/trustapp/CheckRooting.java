/*
 * Passes both check flags straight to RootDetector.checkRooting and returns its integer result
 * unchanged.
 */
package com.soltato.trustapp;

import com.aldetor.aaplus.android.client.RootDetector;

public class CheckRooting 
{
	public static int checkRooting(boolean boChkSu, boolean boChkPaths)
	{
        return RootDetector.checkRooting(boChkSu, boChkPaths);
	}

}
