// Stand-in for the host app's print line (com.chinaums.umsicc.api.param.print.MPosPrintLine); only
// the members this library uses.
package com.chinaums.umsicc.api.param.print;

import java.nio.charset.Charset;

public class MPosPrintLine {
	private final int mode;
	private final int align;
	private final int fontSize;
	private final String content;

	/** mode 0 text, 1 QR code; align 0 centre, 1 left, 2 right; fontSize 0 small, 1 normal, 2 large. */
	public MPosPrintLine(int mode, int align, int fontSize, String content) {
		this.mode = mode;
		this.align = align;
		this.fontSize = fontSize;
		this.content = content;
	}

	/** [2] print size, [3] mode, [4] align, [5] font size, [6..7] payload length, [8..] GBK payload. */
	public byte[] toByteArray() {
		byte[] payload = content.getBytes(Charset.forName("GBK"));
		byte[] data = new byte[8 + payload.length];
		data[3] = (byte) mode;
		data[4] = (byte) align;
		data[5] = (byte) fontSize;
		data[6] = (byte) (payload.length >> 8);
		data[7] = (byte) payload.length;
		System.arraycopy(payload, 0, data, 8, payload.length);
		return data;
	}
}
