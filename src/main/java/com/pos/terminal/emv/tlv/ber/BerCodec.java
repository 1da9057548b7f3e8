/*
 * Converts EmvEntity objects to and from bytes; decode is given the target class, and getTagMap
 * supplies a custom tag table.
 */
package com.pos.terminal.emv.tlv.ber;

import com.pos.sdk.driver.device.emv.EmvEntity;
import java.util.Map;

public interface BerCodec {

    /**
     * 把字节编码成对象
     */
    EmvEntity decode(byte[] bytes, Class clazz);

    /**
     * 把对象编码成字节
     */
    byte[] encode(EmvEntity obj);

    /**
     * 自定义Tag编码对照表
     */
    Map getTagMap();
}
