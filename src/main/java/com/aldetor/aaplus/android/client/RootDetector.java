/*
 * Detects a rooted or modified device with simple checks. checkRooting turns the fixed su paths
 * into File objects with toFiles and tests them with anyFileExists. It then optionally runs a
 * package-list shell command through runShellCommand and looks for the lagfix package name in its
 * output. It returns a small code that identifies the first check that matched.
 */
package com.aldetor.aaplus.android.client;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class RootDetector {
	public static final String suDataPath = "/data/data/com.noshufou.android.su";
	public static final String suBinPath = "/system/bin/su";
	public static final String suXbinPath = "/system/xbin/su";
	public static final String emptyString = "";

	public static String[] suPaths = new String[] { suBinPath, suXbinPath,
			suDataPath };

	/*
	 * code = 0 : 정상. code = 1 : su 루팅 탐지 code = 2 : 람피 탐지
	 */
	public static int checkRooting(boolean checkRooting,
			boolean checkLagfix) {
		// The su check runs first, so when both checks are on and both would match, the result is
		// 1.
		if (checkRooting) {
			File[] supathList = toFiles(suPaths);
			if (anyFileExists(supathList)) {
				return 1;
			}
		}

		if (checkLagfix) {
			String lagfix = runShellCommand("pm list package com.tegrak.lagfix");
			// Lowercasing makes the match case-insensitive; if the command failed, runShellCommand
			// returns empty text, which never matches, so this check yields 0.
			lagfix = lagfix.toLowerCase();
			int pos = lagfix.indexOf("com.tegrak.lagfix");
			if (pos > -1) {
				return 2;
			}
		}
		return 0;
	}

	/**
	 * Null entries are skipped and the scan stops at the first existing file; an empty array
	 * returns false.
	 */
	public static boolean anyFileExists(File... files) {
		boolean ret = false;

		for (File file : files) {
			if (file != null && file.exists()) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Creates one File per path in the same order; it does not touch the file system, so missing
	 * paths are fine here.
	 */
	public static File[] toFiles(String[] filePaths) {
		File[] files = new File[filePaths.length];
		for (int i = 0; i < filePaths.length; i++) {
			files[i] = new File(filePaths[i]);
		}
		return files;
	}

	// Returns only the first line of the command's output.
	public static String runShellCommand(String cmd) {
		String result = "";
		String[] strCmd = new String[] { "sh", "-c", cmd };
		try {
			Process process = Runtime.getRuntime().exec(strCmd);
			try {
				// Waits about a second after starting the process, then reads; the readLine call
				// still blocks until a line or end of stream arrives.
				Thread.sleep(1021);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					process.getInputStream()));

			StringBuffer sb = new StringBuffer("");
			String line = reader.readLine();
			if (line != null) {
				sb.append(line);
			}
			reader.close();
			process.waitFor();
			result = sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("AAPLUS::CheckInitRooting", "IOException="+e.toString());
		} catch (InterruptedException e) {
			e.printStackTrace();
			Log.e("AAPLUS::CheckInitRooting", "InterruptedException="+e.toString());
		}
		return result;
	}
}
