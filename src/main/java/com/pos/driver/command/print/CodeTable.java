package com.pos.driver.command.print;

import com.pos.api.module.common.print.PrintCode;
import com.pos.driver.command.table.ByteEnumTable;

public class CodeTable extends ByteEnumTable {
    public CodeTable(){
        // Each row is one byte; the trailing comment gives its ASCII letter.
        super(PrintCode.class,new byte[][]{
                {(byte) 0x43},//C
                {(byte) 0x41},//A
        });
    }
}
