package com.melnonex.device.command.system;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Carries no fields. ModuleProvider sends it to obtain a BatteryInfo reply.
 */
@CommandCode(value = 0x0101, reply = BatteryInfo.class)
public class BatteryInfoRequest extends RequestMessage {

}
