/*
 * Request for command 0x0509 with no reply class named; the speed is stored as given, unchecked.
 */
package com.pos.impl.protocol.printer;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * 设置打印速度.
 */
@CommandCode(0x0509)
public class SpeedRequest extends RequestMessage {
    /**
     * 速度
     */
    private int speed;

    public SpeedRequest(int speed) {
        this.speed = speed;
    }

}
