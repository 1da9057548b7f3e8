package com.ralritro.impl.command.lcd;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Asks for the text on the display. Carries no fields.
 */
@CommandCode(value = 0x1005, reply = GetTextResult.class)
public class GetTextCommand extends RequestMessage {
}
