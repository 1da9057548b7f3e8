// Stand-in for the host app's hex helper (com.chinaums.connectapi.util.HexUtils); only the member
// this library calls.
package com.chinaums.connectapi.util;

public class HexUtils {
	/** Upper-case hex, two digits a byte, no separators. */
	public static String bytesToHex(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}
}
