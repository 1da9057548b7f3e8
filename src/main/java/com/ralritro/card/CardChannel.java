package com.ralritro.card;

import com.ralritro.api.ModuleHandler;

import java.util.concurrent.TimeUnit;

/**
 * 卡通道接口
 */
public interface CardChannel extends ModuleHandler {
    /**
     * 选择记录
     */
    RecordResult selectRecord(RecordFile recordFile, int n);

    /**
     * 选择槽位
     */
    void selectSlot(int record);

    /**
     * 收发数据
     * @param command 命令
     * @return 响应数据
     */
    byte[] transceive(byte[] command, long offset, TimeUnit length);

    /**
     * 在指定地址写入记录
     * @param record 记录
     * @param offset 偏移量
     * @param data 数据
     */
    void writeRecordAt(RecordRef record, int offset, byte[] data);

    /**
     * 读取记录
     */
    byte[] readRecord(RecordRef recordLabel, int model);

    /**
     * 写入记录
     * @param record 记录
     * @param offset 偏移量
     * @param data 数据
     */
    void writeRecord(RecordRef record, byte[] data, int offset);

    /**
     * 使用密钥写入记录
     */
    void writeRecordWithKey(RecordRef recordLabel, byte[] key,int model, byte[] data);

    /**
     * 读取块
     * @param recordLabel 记录标签
     * @return 读取的块数据
     */
    byte[] readBlock(int recordLabel);

    /**
     * 写入块
     */
    void writeBlock(int record, byte[] offset);

    /**
     * 存储块
     * @param record 记录
     */
    void storeBlock(int record, byte[] offset);

    /**
     * 更新块
     * @param record 记录
     */
    void updateBlock(int record, byte[] offset);
}
