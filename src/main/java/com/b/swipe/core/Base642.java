package com.b.swipe.core;

import java.io.UnsupportedEncodingException;

public class Base642
{
    /**
     * Option flags are distinct bits, so they can be OR-ed together.
     */
    public static final int NO_OPTIONS = 0;
    public static final int ENCODE = 1;
    public static final int DECODE = 2;
    public static final int CRLF = 4;
    public static final int NO_PADDING = 8;
    public static final int URL_SAFE = 16;

    public static byte[] decode(String str, int flags)
    {
        return decode(str.getBytes(), flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return decodeRange(input, 0, input.length, flags);
    }

    public static byte[] decodeRange(byte[] input, int o, int len, int flags)
    {
        // Three bytes per four input characters is the upper bound. For example, 8 characters get
        // a 6-byte buffer.
        Base64Decoder decoder = new Base64Decoder(flags, new byte[len*3/4]);

        // Malformed input throws instead of returning partial data.
        if (!decoder.process(input, o, len, true)) {
            throw new IllegalArgumentException("bad base-64");
        }
        // Padding or skipped characters leave the buffer short, so it is trimmed to the bytes
        // actually written.
        if (decoder.position == decoder.output.length) {
            return decoder.output;
        } else {
            byte[] temp = new byte[decoder.position];
            System.arraycopy(decoder.output, 0, temp, 0, decoder.position);
            return temp;
        }
    }

    public static String encodeToString(byte[] input, int flags)
    {
        try {
            return new String(encode(input, flags), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support US-ASCII, so this is not expected to run.
            throw new AssertionError(e);
        }
    }

    public static String encodeToStringRange(byte[] input, int o, int len, int flags)
    {
        try {
            return new String(encodeRange(input, o, len, flags), "US-ASCII");
        } catch (UnsupportedEncodingException unsupportedencodingexception) {
            throw new AssertionError(unsupportedencodingexception);
        }
    }

    public static byte[] encode(byte[] input, int flags)
    {
        return encodeRange(input, 0, input.length, flags);
    }

    public static byte[] encodeRange(byte[] input, int o, int len, int flags)
    {
        Base64Encoder encoder = new Base64Encoder(flags, null);
        // For example, 10 bytes give 12 plus 4 when padded (16), or 12 plus 2 when unpadded (14).
        int output_len = len / 3 * 4;
        if(encoder.doPadding) {
            if(len % 3 > 0) {
                output_len += 4;
            }
        } else {
            switch (len % 3) {
                case 1: 
                    output_len += 2;
                    break;
                case 2:
                    output_len += 3;
                    break;
                default:
                    break;
            }
        }
        if (encoder.doNewline && len > 0) {
            // There is one line break per 57 input bytes (19 groups), including the last line. So
            // 10 bytes add 1, or 2 with CRLF.
            output_len += ((len-1)/(3*19)+1) * (encoder.doCrlf?2:1);
        }

        encoder.output = new byte[output_len];
        encoder.process(input, o, len, true);
        // The precomputed length must match what the encoder wrote.
        assert encoder.position == output_len;

        return encoder.output;
    }

    /**
     * Static helpers only, so the class is never instantiated.
     */
    private Base642() {        
    }
}
