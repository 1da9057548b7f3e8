package com.b.swipe.core;

/**
 * Fields are public, so subclasses and callers share buffer and position directly.
 */
abstract class ByteReader {
	public byte[] output;
	public int position;

	public abstract int skipBytes(int count);

	public abstract boolean process(byte[] data, int offset, int length, boolean isCircular);
}
