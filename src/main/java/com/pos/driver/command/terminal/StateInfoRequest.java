/*
 * Request for command 0x0202 whose reply is decoded as DeviceInfoState; it declares no instance
 * fields, so the command code is all it adds.
 */
package com.pos.driver.command.terminal;

import com.pos.sdk.logging.Logger;
import com.pos.sdk.logging.LoggerFactory;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * One static logger is shared by every instance of this class.
 */
@CommandCode(value = 0x0202, reply = DeviceInfoState.class)
public class StateInfoRequest extends RequestMessage {
    private static Logger logger = LoggerFactory.getLogger(StateInfoRequest.class);
}
