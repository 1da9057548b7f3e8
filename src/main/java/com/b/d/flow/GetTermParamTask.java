/*
 * Builds the full list of parameter tags, asks the service manager for all of them in one
 * getParams call and converts each returned value to hex in a TermParam, which goes to
 * onTermParam. Any exception reports error 0.
 */
package com.b.d.flow;

import com.pos.sdk.util.ByteConverter;
import com.ralritro.api.response.CommandResponse;
import com.chinaums.umsicc.api.param.TermParam;

/**
 * Reads the terminal parameters back: every tag of the terminal's parameter block (24333 to
 * 24392, the tags of ResultCodes) that the terminal holds.
 */
class GetTermParamTask implements Runnable {
    final ReaderDevice owner;
    private final int timeout;

    GetTermParamTask(ReaderDevice owner, int timeout) {
        this.owner = owner;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        try {
            // 24392 - 24333 + 1 = 60 consecutive tags, with 24333 at index 0 and 24392 at index
            // 59.
            int[] tags = new int[24392 - 24333 + 1];
            for (int i = 0; i < tags.length; i++) {
                tags[i] = 24333 + i;
            }
            CommandResponse values = this.owner.serviceManager.getParams(tags);
            TermParam termParam = new TermParam();
            // Only tags present in the response become entries, so a tag the terminal does not
            // hold is absent rather than empty.
            for (int tag : values.getTags()) {
                termParam.getTermParam().put(tag, ByteConverter.toHexString(values.getValue(tag)));
            }
            this.owner.emvCmdHolder.onTermParam(termParam);
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.emvCmdHolder.onError(0, "获取终端参数失败");
        }
    }
}
