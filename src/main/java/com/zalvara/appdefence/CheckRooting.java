/*
 * Exposes RootDetector.checkRooting as one static call, returning its integer level unchanged.
 */
package com.zalvara.appdefence;

import com.aldetor.aaplus.android.client.RootDetector;

public class CheckRooting
{
	public static int checkRooting(boolean wholeCheck, boolean doALO)
	{
		int level = 0;
		
		level = RootDetector.checkRooting(wholeCheck, doALO);
		return level;
	}
}
