package com.ralritro.impl.command.lcd;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Sounds one beep. Carries no fields.
 */
@CommandCode(0x100A)
public class BeepCommand extends RequestMessage {
}
