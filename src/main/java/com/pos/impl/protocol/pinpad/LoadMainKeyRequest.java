/*
 * Request for command 0x1705 with a LoadMainKeyResponse reply; both constructors end in the
 * four-argument one, and keyData is stored by reference.
 */
package com.pos.impl.protocol.pinpad;

import com.ralritro.pin.MainKeyType;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Loads a main key into keyIndex; blockLength is 0 when not given.
 */
@CommandCode(value = 0x1705, reply = LoadMainKeyResponse.class)
public class LoadMainKeyRequest extends RequestMessage {
    private MainKeyType keyType;
    private int keyIndex;
    private byte[] keyData;
    private int blockLength;

    public LoadMainKeyRequest(MainKeyType keyType, int keyIndex, byte[] keyData) {
        // The three-argument form delegates with blockLength 0, so the two forms differ only in
        // that field.
        this(keyType, keyIndex, keyData, 0);
    }

    public LoadMainKeyRequest(MainKeyType keyType, int keyIndex, byte[] keyData, int blockLength) {
        this.keyType = keyType;
        this.keyIndex = keyIndex;
        this.keyData = keyData;
        this.blockLength = blockLength;
    }
}
