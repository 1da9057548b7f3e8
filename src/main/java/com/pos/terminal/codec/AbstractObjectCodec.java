package com.pos.terminal.codec;

/**
 * Codec 编码解码 解决对象完整的Binary转换
 */
public abstract class AbstractObjectCodec implements ObjectCodec {

}
