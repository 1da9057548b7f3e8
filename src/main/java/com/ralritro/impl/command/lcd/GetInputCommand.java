package com.ralritro.impl.command.lcd;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Asks for what the user entered on the display. Carries no fields.
 */
@CommandCode(value = 0x100C, reply = GetInputResult.class)
public class GetInputCommand extends RequestMessage {
}
