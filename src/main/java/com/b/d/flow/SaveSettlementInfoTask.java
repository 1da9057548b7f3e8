/*
 * Turns each tag-to-hex entry of the SettlementInfo map into TLV and writes the packed bytes to
 * index 3 of the slot's record, where GetSettlementInfoTask reads them back as hex. Success calls
 * onDone. A false write and an exception both give error 105.
 */
package com.b.d.flow;

import com.pos.sdk.util.ByteConverter;
import com.ralritro.api.response.CommandResponse;
import com.pos.adapter.model.store.StoreRecord;
import com.chinaums.umsicc.api.param.SettlementInfo;
import java.util.Map;

/**
 * Saves the settlement totals of the slot as TLV in record 3 of the store record (1 holds the
 * script, 2 the public-key certificate).
 */
class SaveSettlementInfoTask implements Runnable {
    final ReaderDevice owner;
    private final SettlementInfo settlementInfo;
    private final int slot;

    SaveSettlementInfoTask(ReaderDevice owner, SettlementInfo settlementInfo, int slot) {
        this.owner = owner;
        this.settlementInfo = settlementInfo;
        this.slot = slot;
    }

    @Override
    public void run() {
        try {
            CommandResponse tlvPackage = ByteConverter.newCommandResponse();
            // Keys must be Integer and values hex String. A null settlementInfo or a wrongly typed
            // entry throws before anything is written.
            for (Object entry : this.settlementInfo.getSettlementInfo().entrySet()) {
                Map.Entry item = (Map.Entry) entry;
                tlvPackage.put((Integer) item.getKey(), ByteConverter.hexToBytes((String) item.getValue()));
            }
            // The whole TLV set replaces the record, so tags missing from the map are not kept
            // from an earlier save.
            if (this.owner.writeStoreRecordWithIndex(this.slot, 3, new StoreRecord(), tlvPackage.toBytes())) {
                this.owner.emvCmdHolder.onDone();
            } else {
                this.owner.emvCmdHolder.onError(105, "保存结算信息发生异常");
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.emvCmdHolder.onError(105, "保存结算信息发生异常");
        }
    }
}
