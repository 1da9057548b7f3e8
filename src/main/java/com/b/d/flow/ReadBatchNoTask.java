/*
 * Unpacks field 0 of the slot as TLV and turns the value of tag 24336 into an integer with
 * parseIntBytes. The integer is left-padded with zeros to six digits and passed to onLog. Errors
 * report 105.
 */
package com.b.d.flow;

import com.ralritro.api.response.CommandResponse;
import com.pos.sdk.util.ByteConverter;

/**
 * Reads the batch number, tag 24336, from the TLV set in field 0 of the slot, as six
 * digits ("000000" when none was stored).
 */
class ReadBatchNoTask implements Runnable {
    final ReaderDevice owner;
    private final int slot;

    ReadBatchNoTask(ReaderDevice owner, int slot) {
        this.owner = owner;
        this.slot = slot;
    }

    @Override
    public void run() {
        try {
            CommandResponse tlvPackage = ByteConverter.newCommandResponse();
            tlvPackage.unpack(this.owner.readStoreField(this.slot, 0));
            // Example: a stored value that parses to 42 is reported as "000042".
            String value = ByteConverter.padLeft(String.valueOf(this.owner.parseIntBytes(tlvPackage.getValue(24336))), 6, '0');
            this.owner.emvCmdHolder.onLog(value);
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.emvCmdHolder.onError(105, "读取批次号发生异常");
        }
    }
}
