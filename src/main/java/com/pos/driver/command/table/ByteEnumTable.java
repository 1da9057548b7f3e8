/*
 * Maps enum constants to byte codes by position: encode returns the row at the constant's ordinal,
 * and decode finds the row equal to the received bytes and returns the constant with that index.
 */
package com.pos.driver.command.table;

import com.pos.terminal.codec.AbstractObjectCodec;

import java.text.ParseException;
import java.util.Arrays;

/**
 * Codes of an enum's constants on the wire, one row per constant in ordinal order.
 */
public abstract class ByteEnumTable extends AbstractObjectCodec {
    private final Class enumType;
    private final byte[][] codes;

    protected ByteEnumTable(Class enumType, byte[][] codes) {
        this.enumType = enumType;
        this.codes = codes;
    }

    @Override
    public byte[] encode(Object obj) {
        return codes[((Enum) obj).ordinal()];
    }

    @Override
    public Object decode(byte[] bytes, int index, int len) throws ParseException {
        byte[] code = Arrays.copyOfRange(bytes, index, index + len);
        for (int i = 0; i < codes.length; i++) {
            // The first matching row wins; with RegionTable, the bytes {0x41} match row 1 and
            // yield Region's second constant.
            if (Arrays.equals(codes[i], code)) {
                return enumType.getEnumConstants()[i];
            }
        }
        throw new ParseException("no " + enumType.getSimpleName() + " for code", index);
    }
}
