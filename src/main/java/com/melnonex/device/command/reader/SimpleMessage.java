package com.melnonex.device.command.reader;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Declares no fields of its own; everything comes from RequestMessage.
 */
@CommandCode(0x0302)
public class SimpleMessage extends RequestMessage {

}
