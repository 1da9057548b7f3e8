/*
 * Code table that FontRequest names for its dimension field; it passes the Dimension enum class
 * and one single-byte row per entry to ByteEnumTable.
 */
package com.pos.driver.command.print;

import com.ralritro.print.Dimension;
import com.pos.driver.command.table.ByteEnumTable;

public class DimensionTable extends ByteEnumTable {
    public DimensionTable(){
        // Each row is one byte; the trailing comment gives its ASCII letter.
        super(Dimension.class,new byte[][]{
                {(byte) 0x57},//W
                {(byte) 0x48},//H
        });
    }
}
