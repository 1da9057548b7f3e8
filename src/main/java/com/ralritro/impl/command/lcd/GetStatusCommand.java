package com.ralritro.impl.command.lcd;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Asks whether the display is shown. Carries no fields.
 */
@CommandCode(value = 0x1006, reply = GetStatusResult.class)
public class GetStatusCommand extends RequestMessage {
}
