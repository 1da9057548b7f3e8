/*
 * Pairs PrintSpec with a table of two single-byte ASCII letter codes handed to ByteEnumTable, one
 * per row.
 */
package com.pos.driver.command.print;

import com.pos.api.module.common.print.PrintSpec;
import com.pos.driver.command.table.ByteEnumTable;

public class SpecTable extends ByteEnumTable {

    public SpecTable(){
        super(PrintSpec.class,new byte[][]{
                {(byte) 0x4c},//L
                {(byte) 0x53},//S
        });
    }
}
