/*
 * Request for command 0x1703 with a LoadWorkKeyResponse reply; the two int indexes name different
 * slots, the main key's and the working key's target, and swapping them still compiles. keyData is
 * stored by reference.
 */
package com.pos.impl.protocol.pinpad;

import com.ralritro.pin.WorkKeyType;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Loads a working key of the given role, encrypted under the main key of mainKeyIndex, into
 * workKeyIndex.
 */
@CommandCode(value = 0x1703, reply = LoadWorkKeyResponse.class)
public class LoadWorkKeyRequest extends RequestMessage {
    private WorkKeyType keyType;
    private int mainKeyIndex;
    private int workKeyIndex;
    private byte[] keyData;

    public LoadWorkKeyRequest(WorkKeyType keyType, int mainKeyIndex, int workKeyIndex, byte[] keyData) {
        this.keyType = keyType;
        this.mainKeyIndex = mainKeyIndex;
        this.workKeyIndex = workKeyIndex;
        this.keyData = keyData;
    }
}
