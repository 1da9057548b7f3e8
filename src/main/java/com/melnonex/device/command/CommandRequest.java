package com.melnonex.device.command;

import com.velraria.protocol.Payload;
import com.velraria.protocol.request.CommandCode;

/**
 * Keep-alive and abort command; it carries no data.
 */
@CommandCode(0x0100)
public class CommandRequest implements Payload {
}
