package com.ralritro.impl.command.devicemanager;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Asks for the device manager's count; the drivers send it to reset the device manager. Carries
 * no fields.
 */
@CommandCode(value = 0x1204, reply = GetCountResult.class)
public class GetCountCommand extends RequestMessage {
}
