/*
 * Pairs FontSize with a table of two single-byte ASCII letter codes handed to ByteEnumTable.
 */
package com.pos.driver.command.print;

import com.ralritro.print.FontSize;
import com.pos.driver.command.table.ByteEnumTable;

public class FormatTable extends ByteEnumTable {
    public FormatTable(){
        super(FontSize.class,new byte[][]{
                {(byte) 0x4e},//N
                {(byte) 0x44},//D
        });
    }
}
