package com.pos.impl.protocol.pinpad;

import com.ralritro.pin.EncryptKey;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Loads a working key of the given role, encrypted under the main key of mainKeyIndex, into
 * workKeyIndex.
 */
@CommandCode(value = 0x1703, reply = EncryptBlockResponse.class)
public class EncryptBlockRequest extends RequestMessage {
    private EncryptKey keyType;
    private int mainKeyIndex;
    private int workKeyIndex;
    private byte[] keyData;

    public EncryptBlockRequest(EncryptKey keyType, int mainKeyIndex, int workKeyIndex, byte[] keyData) {
        this.keyType = keyType;
        this.mainKeyIndex = mainKeyIndex;
        this.workKeyIndex = workKeyIndex;
        this.keyData = keyData;
    }
}
