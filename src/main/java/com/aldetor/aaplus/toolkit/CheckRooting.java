/*
 * Exposes a static root check that forwards both flags to RootDetector and returns its integer
 * result.
 */
package com.aldetor.aaplus.toolkit;

import com.aldetor.aaplus.android.client.RootDetector;

public class CheckRooting {

	public static int checkRooting(boolean checkSU, boolean checkRW){
		return RootDetector.checkRooting(checkSU, checkRW);
	}

}
