/*
 * Converts objects to bytes and back; decode reads len bytes starting at index and may throw
 * ParseException.
 */
package com.pos.terminal.codec;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;

public interface ObjectCodec
{
    public abstract byte[] encode(Object obj)
        throws UnsupportedEncodingException;
    public abstract Object decode(byte[] bytes, int index, int len)
        throws ParseException;
}
