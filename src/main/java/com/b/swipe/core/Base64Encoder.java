package com.b.swipe.core;

import java.util.Base64;

/**
 * Base642's encoder: encodes a whole input range into output (sized by the caller) and advances
 * position; lines hold 76 characters.
 */
class Base64Encoder extends ByteReader {
	final boolean urlSafe;
	final boolean doPadding;
	final boolean doNewline;
	final boolean doCrlf;

	Base64Encoder(int flags, byte[] output) {
		this.urlSafe = (flags & Base642.URL_SAFE) != 0;
		this.doPadding = (flags & Base642.NO_PADDING) == 0;
		this.doNewline = (flags & 2) == 0; // bit 2: no line breaks
		this.doCrlf = (flags & Base642.CRLF) != 0;
		this.output = output;
	}

	public int skipBytes(int count) {
		return count * 8 / 5 + 10;
	}

	public boolean process(byte[] input, int offset, int length, boolean isCircular) {
		byte[] data = new byte[length];
		System.arraycopy(input, offset, data, 0, length);
		Base64.Encoder encoder = urlSafe ? Base64.getUrlEncoder() : Base64.getEncoder();
		String text = (doPadding ? encoder : encoder.withoutPadding()).encodeToString(data);
		for (int i = 0; i < text.length(); i += 76) {
			String line = text.substring(i, Math.min(text.length(), i + 76));
			if (doNewline) {
				line += doCrlf ? "\r\n" : "\n";
			}
			byte[] bytes = line.getBytes();
			System.arraycopy(bytes, 0, output, position, bytes.length);
			position += bytes.length;
		}
		return true;
	}
}
