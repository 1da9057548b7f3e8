package com.ralritro.impl.command.devicemanager;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Asks for the terminal's date and time. Carries no fields.
 */
@CommandCode(value = 0x1202, reply = GetDateResult.class)
public class GetDateCommand extends RequestMessage {
}
