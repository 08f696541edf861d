/*
 * Static read and write helpers over HSJUtil. Note that writeFile takes the path first, while
 * HSJUtil.writeFile takes the data first, followed by a fixed false as its third argument.
 */
package com.aldetor.servertoolkit;

import com.normerio.hsjpki.toolkit.HSJUtil;

public class FileUtil {
	public static byte[] readFile(String fileUrl) throws Exception {
		return HSJUtil.readFile(fileUrl);
	}
	
	public static boolean writeFile(String fileUrl, byte[] fileData) throws Exception {
		return HSJUtil.writeFile(fileData, fileUrl, false);
	}
}
