/*
 * Request for command 0x0201 whose reply is decoded as TerminalInfo; it declares no instance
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
@CommandCode(value = 0x0201, reply = TerminalInfo.class)
public class TerminalInfoRequest extends RequestMessage {
    private static Logger logger = LoggerFactory.getLogger(TerminalInfoRequest.class);
}
