/*
 * Request holding one stage and its block, both stored as given, with the data array kept by
 * reference. The step's result code comes back as ProcessCommandResult.
 */
package com.ralritro.impl.command.devicemanager;

import com.ralritro.device.ProcessStage;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * One step of a process sent in blocks, such as a firmware update: the stage and its block (none
 * for END).
 */
@CommandCode(value = 0x1205, reply = ProcessCommandResult.class)
public class ProcessCommand extends RequestMessage {
    private ProcessStage stage;
    private byte[] data;

    public ProcessCommand(ProcessStage stage, byte[] data) {
        this.stage = stage;
        this.data = data;
    }
}
