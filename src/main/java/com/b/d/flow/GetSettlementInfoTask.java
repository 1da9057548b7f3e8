/*
 * Reads index 3 of the slot's store record and unpacks it as TLV. Every tag is copied into the
 * SettlementInfo map with its value as hex text, and the map goes to onSettlementInfo. Any failure
 * reports error 105.
 */
package com.b.d.flow;

import com.pos.sdk.util.ByteConverter;
import com.ralritro.api.response.CommandResponse;
import com.pos.adapter.model.store.StoreRecord;
import com.chinaums.umsicc.api.param.SettlementInfo;

/**
 * Reads back the settlement totals that SaveSettlementInfoTask saved for the slot.
 */
class GetSettlementInfoTask implements Runnable {
    final ReaderDevice owner;
    private final int slot;

    GetSettlementInfoTask(ReaderDevice owner, int slot) {
        this.owner = owner;
        this.slot = slot;
    }

    @Override
    public void run() {
        try {
            CommandResponse tlvPackage = ByteConverter.newCommandResponse();
            tlvPackage.unpack(this.owner.readStoreRecordWithIndex(this.slot, 3, new StoreRecord()));
            SettlementInfo settlementInfo = new SettlementInfo();
            // Only tags the unpacked record holds become map entries, so this yields the same
            // tag-to-hex form that SaveSettlementInfoTask consumes.
            for (int tag : tlvPackage.getTags()) {
                settlementInfo.getSettlementInfo().put(tag, ByteConverter.toHexString(tlvPackage.getValue(tag)));
            }
            this.owner.emvCmdHolder.onSettlementInfo(settlementInfo);
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.emvCmdHolder.onError(105, "获取结算信息发生异常");
        }
    }
}
