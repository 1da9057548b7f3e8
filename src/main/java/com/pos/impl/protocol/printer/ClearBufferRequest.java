package com.pos.impl.protocol.printer;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Clears the buffer: the command code alone, no body.
 */
@CommandCode(0x0505)
public class ClearBufferRequest extends RequestMessage {

}
