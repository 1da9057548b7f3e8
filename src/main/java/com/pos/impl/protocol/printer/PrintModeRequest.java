/*
 * Request for command 0x0507 with no reply class named; the mode is fixed at construction.
 */
package com.pos.impl.protocol.printer;

import com.ralritro.print.PrintMode;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * 设置打印模式.
 */
@CommandCode(0x0507)
public class PrintModeRequest extends RequestMessage {
    private PrintMode mode;

    public PrintModeRequest(PrintMode mode) {
        this.mode = mode;
    }

}
