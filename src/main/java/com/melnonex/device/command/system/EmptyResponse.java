package com.melnonex.device.command.system;

import com.velraria.command.Message2;

/**
 * Carries no fields. ModuleProvider sends it to obtain a DeviceInfo reply.
 */
public class EmptyResponse extends Message2 {

}
