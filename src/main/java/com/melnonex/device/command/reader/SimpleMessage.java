package com.melnonex.device.command.reader;

import com.velraria.command.Message2;

/**
 * Declares no fields of its own; everything comes from Message2.
 */
public class SimpleMessage extends Message2 {

}
