/*
 * Reply with a boxed status, which overrides the base class's and can therefore be null, plus
 * three data arrays. All getters return fields as held, arrays by reference.
 */
package com.ralritro.impl.command.keyboard;

import com.pos.protocol.response.ResponseMessage;

/**
 * The answer to a keyboard input: a status (6 when nothing was entered) and the data of the
 * input, which the operation puts in one of the three data fields.
 */
public class KeyboardInputResult extends ResponseMessage {
    private Integer status;
    private byte[] data;
    private byte[] secondaryData;
    private byte[] tertiaryData;

    @Override
    public Integer getStatus() {
        return status;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getSecondaryData() {
        return secondaryData;
    }

    public byte[] getTertiaryData() {
        return tertiaryData;
    }
}
