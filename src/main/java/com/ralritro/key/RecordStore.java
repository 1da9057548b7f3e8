package com.ralritro.key;

import com.ralritro.api.ModuleHandler;

/**
 * RecordStore接口继承自ModuleHandler接口，用于管理终端的记录文件
 */
public interface RecordStore extends ModuleHandler {
    /**
     * 创建记录文件（已有则清空）
     * @param name 文件名
     * @param recordLength 记录长度
     * @param keyOffset 键在记录中的偏移
     * @param keyLength 键的长度
     * @param subKeyOffset 子键在记录中的偏移
     * @param subKeyLength 子键的长度
     */
    void createFile(String name, int recordLength, int keyOffset, int keyLength, int subKeyOffset, int subKeyLength);

    /**
     * 获取文件的记录数
     * @param name 文件名
     * @return 记录数
     */
    int getRecordCount(String name);

    /**
     * 追加一条记录
     * @param name 文件名
     * @return 写入结果
     */
    WriteResult appendRecord(String name, byte[] record);

    /**
     * 更新键（和子键）相符的记录
     * @param name 文件名
     * @param index 记录序号（0：按键查找）
     * @return 写入结果
     */
    WriteResult updateRecord(String name, int index, byte[] key, byte[] subKey, byte[] record);

    /**
     * 读取一条记录：序号所指的，或序号为0时键（和子键）相符的
     * @param name 文件名
     * @return 读到的记录
     */
    byte[] readRecord(String name, int index, byte[] key, byte[] subKey);
}
