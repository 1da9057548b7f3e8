package com.b.swipe.core;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base642's decoder: decodes a whole input range into output and advances position.
 */
class Base64Decoder extends ByteReader {
	final boolean urlSafe;

	Base64Decoder(int flags, byte[] output) {
		this.urlSafe = (flags & Base642.URL_SAFE) != 0;
		this.output = output;
	}

	public int skipBytes(int count) {
		return count * 3 / 4 + 10;
	}

	public boolean process(byte[] input, int offset, int length, boolean isCircular) {
		String text = new String(input, offset, length, StandardCharsets.US_ASCII).replaceAll("\\s", "");
		try {
			byte[] data = (urlSafe ? Base64.getUrlDecoder() : Base64.getDecoder()).decode(text);
			System.arraycopy(data, 0, output, position, data.length);
			position += data.length;
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}
}
