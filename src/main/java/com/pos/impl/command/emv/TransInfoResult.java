/*
 * Base of the EMV transaction replies: getTransInfo combines the decoded execute result byte and
 * the raw data into an EmvTransInfo, and subclasses reach the raw data through the package-private
 * getData and codec.
 */
package com.pos.impl.command.emv;

import com.pos.protocol.response.ResponseMessage;
import com.pos.sdk.driver.device.emv.EmvTransInfo;
import com.pos.sdk.util.ByteConverter;
import com.pos.terminal.emv.tlv.ber.BerCodec;

/**
 * A reply that carries the state of an EMV transaction: the terminal's execute result (one byte,
 * 0-255) and the transaction data as BER-TLV.
 */
abstract class TransInfoResult extends ResponseMessage {
    private static final long serialVersionUID = 3301529104862577215L;
    static final BerCodec codec = ByteConverter.createCodec();
    private byte executeResult;
    private byte[] data;

    /**
     * A new EmvTransInfo decoded from the data each call, with the execute result and the whole
     * TLV (getTlvData) set as well.
     */
    public EmvTransInfo getTransInfo() {
        EmvTransInfo info = (EmvTransInfo) codec.decode(data, EmvTransInfo.class);
        // Masking undoes sign extension: a byte of -1 becomes 255, not -1.
        info.setExecuteResult(executeResult & 0xFF);
        info.setTlvData(data);
        return info;
    }

    byte[] getData() {
        return data;
    }
}
