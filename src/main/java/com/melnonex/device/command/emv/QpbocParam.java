/*
 * Turns QpbocData into the qPBOC command by BER-encoding it once, and the CommandCode annotation
 * types the reply as QpbocResult.
 */
package com.melnonex.device.command.emv;

import com.pos.sdk.util.ByteConverter;
import com.velraria.command.RequestMessage;
import com.pos.terminal.emv.tlv.ber.BerCodec;
import com.gardatia.transaction.QpbocData;
import com.velraria.protocol.request.CommandCode;
import com.pos.impl.command.emv.QpbocResult;

@CommandCode(value = 0x0405, reply = QpbocResult.class)
public class QpbocParam extends RequestMessage {
    /**
     * Package-private and shared, so other classes in this package can use the same codec
     * instance.
     */
    static final BerCodec codec = ByteConverter.createCodec();
    private byte[] data;

    public QpbocParam(QpbocData qpbocData) {
        // Encoded once at construction, so later changes to qpbocData are not carried.
        this.data = codec.encode(qpbocData);
    }
}
