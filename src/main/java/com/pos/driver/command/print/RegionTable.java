/*
 * Single-byte wire codes for Region, handled by ByteEnumTable; row i belongs to the constant with
 * ordinal i, so the rows must follow the enum's order.
 */
package com.pos.driver.command.print;

import com.ralritro.print.Region;
import com.pos.driver.command.table.ByteEnumTable;

public class RegionTable extends ByteEnumTable {
    public RegionTable(){
        // Each row is one byte; the trailing comment gives its ASCII letter.
        super(Region.class,new byte[][]{
                {(byte) 0x43},//C
                {(byte) 0x41},//A
        });
    }
}
