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
    RecordResult selectRecord(RecordFile recordFile, int index);

    /**
     * 选择槽位
     */
    void selectSlot(int slot);

    /**
     * 收发数据
     * @param command 命令
     * @return 响应数据
     */
    byte[] transceive(byte[] command, long timeout, TimeUnit unit);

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
    byte[] readRecord(RecordRef record, int mode);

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
    void writeRecordWithKey(RecordRef record, byte[] key,int mode, byte[] data);

    /**
     * 读取块
     * @param block 块号
     * @return 读取的块数据
     */
    byte[] readBlock(int block);

    /**
     * 写入块
     */
    void writeBlock(int block, byte[] data);

    /**
     * 存储块
     * @param block 块号
     */
    void storeBlock(int block, byte[] data);

    /**
     * 更新块
     * @param block 块号
     */
    void updateBlock(int block, byte[] data);
}
