package com.ralritro.impl.command.lcd;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Clears the display. Carries no fields.
 */
@CommandCode(0x1001)
public class ClearCommand extends RequestMessage {
}
