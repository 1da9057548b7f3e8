package com.ralritro.device;

import com.ralritro.api.ModuleHandler;

import java.util.Date;

/**
 * 设备控制器接口
 */
public interface DeviceController extends ModuleHandler {
    /**
     * 设置设备位置
     * @param x X坐标
     * @param y Y坐标
     * @param width 宽度
     * @param height 高度
     */
    void setPosition(int x, int y, int width, int height);

    /**
     * 获取设备日期时间
     */
    Date getDate();

    /**
     * 设置设备日期时间
     */
    void setDate(Date date);
    /**
     * 获取计数
     * @return 计数
     */
    int getCount();

    /**
     * 重置
     */
    void reset();

    /**
     * 处理数据
     * @param stage 阶段
     * @param data 数据
     * @return 处理结果
     */
    ProcessResult process(ProcessStage stage, byte[] data);
}
