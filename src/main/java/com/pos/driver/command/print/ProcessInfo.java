package com.pos.driver.command.print;

import com.ralritro.print.Dimension;
import com.pos.api.module.common.print.PrintCode;
import com.pos.api.module.common.print.PrintFormat;
import com.velraria.command.Message2;
import com.velraria.protocol.request.CommandCode;

/**
 * Holds three layout choices; the constructor stores each argument as given, null included.
 */
@CommandCode(0x0504)
public class ProcessInfo extends Message2 {
    private PrintCode mode;

    /**
     * 排版方式（H/W）
     */
    private Dimension padding;

    /**
     * 排版格式（N/D）
     */
    private PrintFormat keyType;

    public ProcessInfo(PrintCode mode,Dimension padding,PrintFormat keyType){
        this.mode=mode;
        this.padding=padding;
        this.keyType=keyType;
    }

}
