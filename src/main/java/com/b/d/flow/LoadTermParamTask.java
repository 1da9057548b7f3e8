/*
 * Converts each tag-to-hex entry of TermParam into one TLV set and writes it with a single
 * setParams call, then signals onReset.
 */
package com.b.d.flow;

import com.pos.sdk.util.ByteConverter;
import com.ralritro.api.response.CommandResponse;
import com.chinaums.umsicc.api.param.TermParam;
import java.util.Map;

/**
 * Writes the terminal parameters, tag to hex value, to the terminal's parameter store.
 */
class LoadTermParamTask implements Runnable {
    final ReaderDevice owner;
    private final TermParam termParam;
    private final int timeout;

    LoadTermParamTask(ReaderDevice owner, TermParam termParam, int timeout) {
        this.owner = owner;
        this.termParam = termParam;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        try {
            // A null TermParam is rejected with error 1 before anything is written.
            if (this.termParam == null) {
                this.owner.emvCmdHolder.onError(1, "接口参数错误");
                return;
            }
            CommandResponse tlvPackage = ByteConverter.newCommandResponse();
            // The map is raw, so keys must be Integer and values hex String. Any other type throws
            // ClassCastException, reported as error 0. Nothing is written in that case, because
            // setParams runs only after the whole loop.
            for (Object entry : this.termParam.getTermParam().entrySet()) {
                Map.Entry param = (Map.Entry) entry;
                tlvPackage.put((Integer) param.getKey(), ByteConverter.hexToBytes((String) param.getValue()));
            }
            this.owner.serviceManager.setParams(tlvPackage);
            this.owner.emvCmdHolder.onReset();
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.emvCmdHolder.onError(0, "设置终端参数失败");
        }
    }
}
