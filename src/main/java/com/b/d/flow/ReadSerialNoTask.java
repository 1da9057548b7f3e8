/*
 * Unpacks field 0 of the slot as TLV and turns the value of tag 24337 into an integer with
 * parseIntBytes. The integer is left-padded with zeros to six digits and passed to onAlert. Errors
 * report 105.
 */
package com.b.d.flow;

import com.ralritro.api.response.CommandResponse;
import com.pos.sdk.util.ByteConverter;

/**
 * Reads the serial (trace) number, tag 24337, from the TLV set in field 0 of the slot, as six
 * digits ("000000" when none was stored).
 */
class ReadSerialNoTask implements Runnable {
    final ReaderDevice owner;
    private final int slot;

    ReadSerialNoTask(ReaderDevice owner, int slot) {
        this.owner = owner;
        this.slot = slot;
    }

    @Override
    public void run() {
        try {
            CommandResponse tlvPackage = ByteConverter.newCommandResponse();
            tlvPackage.unpack(this.owner.readStoreField(this.slot, 0));
            // Example: a stored value that parses to 7 is reported as "000007".
            String value = ByteConverter.padLeft(String.valueOf(this.owner.parseIntBytes(tlvPackage.getValue(24337))), 6, '0');
            this.owner.emvCmdHolder.onAlert(value);
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.emvCmdHolder.onError(105, "读取流水号发生异常");
        }
    }
}
