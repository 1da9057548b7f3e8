package com.ralritro.impl.command.iccard;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Reads the state of every IC card slot.
 */
@CommandCode(value = 0x1504, reply = GetSlotStatesResult.class)
public class GetSlotStatesCommand extends RequestMessage {
}
