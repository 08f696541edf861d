/*
 * Reads a stream into one string in the platform default charset with line terminators dropped, so
 * lines a and b give "ab". A null stream gives "", and otherwise the stream is always closed, even
 * after a read error.
 */
package com.normerio.hsjpki.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamUtils {

	public static String readAll(InputStream inputStream) {
		String output = "";
		if (inputStream == null) {
			return output;
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		StringBuffer sb = new StringBuffer();
		String line = null;

		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		output = sb.toString();
		return output;
	}
}
