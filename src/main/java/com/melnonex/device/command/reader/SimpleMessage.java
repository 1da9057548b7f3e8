package com.melnonex.device.command.reader;

import com.velraria.command.Message2;
import com.velraria.protocol.request.CommandCode;

/**
 * Declares no fields of its own; everything comes from Message2.
 */
@CommandCode(0x0302)
public class SimpleMessage extends Message2 {

}
