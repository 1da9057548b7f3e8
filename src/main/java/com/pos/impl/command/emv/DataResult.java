/*
 * Besides getTransInfo, the same inherited data can be decoded as TagData through the codec shared
 * with TransInfoResult, freshly on each call.
 */
package com.pos.impl.command.emv;

import com.pos.sdk.driver.device.emv.TagData;

/**
 * Reply to DataParam: the values of the tags asked for.
 */
public class DataResult extends TransInfoResult {
    private static final long serialVersionUID = 5046163719301158512L;

    /**
     * The card data decoded from the same values.
     */
    public TagData getCardInfo() {
        return (TagData) codec.decode(getData(), TagData.class);
    }
}
