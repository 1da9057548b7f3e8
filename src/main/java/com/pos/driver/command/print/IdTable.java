/*
 * Pairs PrintId with a table of two single-byte ASCII digit codes handed to ByteEnumTable.
 */
package com.pos.driver.command.print;

import com.pos.api.module.common.print.PrintId;
import com.pos.driver.command.table.ByteEnumTable;

public class IdTable extends ByteEnumTable {
    public IdTable(){
        super(PrintId.class,new byte[][]{
                {(byte) 0x31},//1
                {(byte) 0x32},//2
        });
    }
}
