/*
 * Converts field values to and from bytes in the format a FieldSpec names, and splits a hex string
 * into tag numbers. encode sends each value to one private encoder per format. Each encoder
 * accepts only certain Java types and throws DeviceRuntimeException with code -105 for any other
 * type. decode reads BCD_LEFT bytes as hex text and every other format as GBK text, then turns the
 * text into an Integer when the caller asks for one.
 */
package com.allenix.reader.util;

import com.ralritro.api.DeviceRuntimeException;
import com.pos.sdk.util.ByteConverter;
import com.allenix.core.protocol.message.field.FieldSpec;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class DataCodec {

	
	// A leading byte whose low nibble is F takes four hex digits, any other two.
	public static List parseHexList(String hex) {
		List result = new ArrayList();

		// Null gives an empty list; so does an empty string, because the loop never runs.
		if (hex == null)
			return result;

		// Example: "9F0282" reads "9F", which ends in F, so it takes 0x9F02 = 40706 and moves 4;
		// then "82" gives 130 and moves 2, giving [40706, 130]. A lower-case f counts too because
		// of toUpperCase. An odd length, or an F byte without two more digits, makes substring
		// throw, and non-hex text makes Integer.valueOf throw NumberFormatException.
		for (int offset = 0; offset < hex.length();) {
			String firstByte = hex.substring(offset, offset + 2);
			if (firstByte.toUpperCase().endsWith("F")) {
				int tag = Integer.valueOf(hex.substring(offset, offset + 4), 16)
						.intValue();

				result.add(Integer.valueOf(tag));

				offset += 4;
			} else {
				int tag = Integer.valueOf(hex.substring(offset, offset + 2), 16)
						.intValue();

				result.add(Integer.valueOf(tag));

				offset += 2;
			}
			System.out.println("offset<<" + offset);
		}
		return result;
		
	}

	
	private static byte[] encodeBcdLeftPadded(Object input, FieldSpec spec) {
		String result = null;

		if ((input instanceof String)) {

			result = (String) input;
		}

		if ((input instanceof Integer)) {

			result = input.toString();
		}

		// A null input matches neither type and then throws NullPointerException from
		// input.getClass() while the message is being built.
		if (result == null) {

			throw new DeviceRuntimeException(-105, "unsupport type!["
					+ Integer.toHexString(spec.getTag()) + "]" + input.getClass());
		}

		int len = result.length();

		int nbyte = -1;

		// Fixed-length specs take their byte count from the spec; otherwise each byte holds two
		// digits, rounded up: "123" gives (3+1)/2 = 2 bytes, so padLeft is asked for 4 digits
		// filled with '0'.
		if (spec.isFixedLength()) {

			nbyte = spec.getLength();
		} else {

			nbyte = (len + 1) / 2;
		}

		result = ByteConverter.padLeft(result, nbyte * 2, '0');

		return ByteConverter.hexToBytes(result, true);
	}

	
	private static byte[] encodeBcdRightPadded(Object input, FieldSpec spec) {
		String result = null;

		if ((input instanceof String)) {

			result = (String) input;
		}

		if ((input instanceof Integer)) {

			result = input.toString();
		}

		if (result == null) {

			throw new DeviceRuntimeException(-105, "unsupport type!["
					+ Integer.toHexString(spec.getTag()) + "]" + input.getClass());
		}

		int len = result.length();

		int nbyte = -1;

		// Same byte count as the left-padded form: "12345" gives 3 bytes, so padRight is asked for
		// 6 digits filled with 'F'.
		if (spec.isFixedLength()) {

			nbyte = spec.getLength();
		} else {

			nbyte = (len + 1) / 2;
		}

		result = ByteConverter.padRight(result, nbyte * 2, 'F');

		return ByteConverter.hexToBytes(result, false);
	}

	private static byte[] encodeByte(Object input, FieldSpec spec) {
		byte[] result = null;

		if ((input instanceof Byte)) {

			result = new byte[] { ((Byte) input).byteValue() };
		}

		if ((input instanceof Integer)) {

			// Keeps only the low 8 bits: 300 & 0xFF = 44.
			result = new byte[] { (byte) (((Integer) input).intValue() & 0xFF) };
		}

		if (result == null) {

			throw new DeviceRuntimeException(-105, "unsupport type!["
					+ Integer.toHexString(spec.getTag()) + "]" + input.getClass());
		}

		return result;
	}

	private static byte[] encodeGbk(Object input, FieldSpec spec) {
		byte[] result = null;

		if ((input instanceof String)) {
			try {

				result = ((String) input).getBytes("GBK");
			} catch (UnsupportedEncodingException e) {
				// GBK support is looked up at run time; if the platform lacks it, the failure is
				// rethrown as code -105 with the original exception kept as the cause.
				throw new DeviceRuntimeException(-105, e.getMessage(), e);
			}
		} else {
			throw new DeviceRuntimeException(-105, "unsupport type!["
					+ Integer.toHexString(spec.getTag()) + "]" + input.getClass());
		}

		return result;
	}

	/**
	 * Encodes a field value in the format its spec names.
	 */
	public static byte[] encode(Object input, FieldSpec spec) {
		// The format is an enum, so a null format makes the switch throw NullPointerException
		// before any case is reached.
		switch (spec.getFormat()) {
		case BCD_LEFT:
			return encodeBcdLeftPadded(input, spec);
		case BCD_RIGHT:
			return encodeBcdRightPadded(input, spec);
		case BYTE:
			return encodeByte(input, spec);
		case GBK:
			return encodeGbk(input, spec);
		default:
			throw new DeviceRuntimeException(-105, "unsupport format!["
					+ Integer.toHexString(spec.getTag()) + "]" + spec.getFormat());
		}
	}

	/**
	 * Reads back a value that encode wrote, as a String or Integer as the field's type asks.
	 */
	public static Object decode(byte[] data, Class type, FieldSpec spec) {
		String text;
		// Only BCD_LEFT is read as hex; BCD_RIGHT, BYTE and GBK all fall to the GBK branch.
		switch (spec.getFormat()) {
		case BCD_LEFT:
			text = ByteConverter.toHexString(data);
			break;
		default:
			try {
				text = new String(data, "GBK");
			} catch (UnsupportedEncodingException e) {
				throw new DeviceRuntimeException(-105, e.getMessage(), e);
			}
		}
		// Integer.valueOf parses decimal, so hex text such as "0123" becomes 123, while text with
		// letters or padding throws NumberFormatException.
		if (type == int.class || type == Integer.class) {
			return Integer.valueOf(text);
		}
		return text;
	}

	private static void checkNotNull(Object value) {
		if (value == null)
			throw new IllegalArgumentException("input should not be null!");
	}

	public static boolean isByteArrayType(Class type) {
		checkNotNull(type);
		// Compares JVM binary names: "[B" is byte[] and "[Ljava.lang.Byte;" is Byte[]; a null type
		// fails first in checkNotNull with IllegalArgumentException.
		return (type.getName().equals("[B"))
				|| (type.getName().equals("[Ljava.lang.Byte;"));
	}

}
