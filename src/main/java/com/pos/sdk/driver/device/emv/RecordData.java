package com.pos.sdk.driver.device.emv;

import com.pos.common.emv.tlv.tag.TagInfo;

/**
 * The definition of one tag in the BER codec's tag map, as EmvKernel.getTagInfo returns it.
 */
public interface RecordData extends TagInfo {
}
