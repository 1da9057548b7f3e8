/*
 * Request for command 0x0508 with no reply class named; the contrast is stored as given, with no
 * range check.
 */
package com.pos.impl.protocol.printer;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * 设置对比度.
 */
@CommandCode(0x0508)
public class ContrastRequest extends RequestMessage {
    /**
     * 对比度
     */
    private int contrast;

    public ContrastRequest(int contrast) {
        this.contrast = contrast;
    }

}
