package com.ralritro.key;

/**
 * The outcome of appending or updating a record, sent as one byte (the ordinal).
 */
public enum WriteResult {
    /**
     * 写入成功
     */
    SUCCESS,
    /**
     * 文件系统错误
     */
    FIEL_OS_ERROR,
    /**
     * 记录长度超限
     */
    RECORD_TOO_LONG
}
