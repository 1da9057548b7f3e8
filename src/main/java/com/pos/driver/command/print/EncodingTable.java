/*
 * Pairs PrintEncoding with a table of one-byte codes handed to ByteEnumTable.
 */
package com.pos.driver.command.print;

import com.pos.api.module.common.print.PrintEncoding;
import com.pos.driver.command.table.ByteEnumTable;

public class EncodingTable extends ByteEnumTable {
    public EncodingTable(){
        // Each code is a hex value minus one, since the cast binds first; (byte) 0x81-1 gives
        // 0x80.
        super(PrintEncoding.class,new byte[][]{
                {(byte) 0x01-1},{(byte) 0x05-1},{(byte) 0x09-1},{(byte) 0x41-1},{(byte) 0x81-1}
        });
    }
}
