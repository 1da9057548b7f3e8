package com.ralritro.print;

import android.graphics.Bitmap;

import com.ralritro.api.ModuleHandler;

import java.util.concurrent.TimeUnit;

/**
 * 打印机驱动接口
 */
public interface PrinterDriver extends ModuleHandler {
    /**
     * 清除缓冲区
     */
    void clearBuffer();

    /**
     * 读取打印机状态
     */
    PrinterState readStatus();

    /**
     * 配置布局
     */
    void configureLayout(Layout layout, int value);

    /**
     * 设置打印模式
     */
    void setPrintMode(PrintMode mode);

    /**
     * 设置对比度
     * @param contrast 对比度
     */
    void setContrast(int contrast);

    /**
     * 设置打印速度
     * @param speed 速度
     */
    void setSpeed(int speed);

    /**
     * 设置字体
     * @param region 区域
     */
    void setFont(Region region, Dimension dimension, FontSize format);

    /**
     * 打印位图
     * @param bitmap 位图
     * @param timeout 超时时间
     * @param unit 时间单位
     * @return 打印状态
     */
    PrintStatus printBitmap(Bitmap bitmap, long timeout, TimeUnit unit);

    /**
     * 在指定位置打印位图
     * @param x X坐标
     * @param bitmap 位图
     * @param timeout 超时时间
     * @param unit 时间单位
     * @return 打印状态
     */
    PrintStatus printBitmapAt(int x, Bitmap bitmap, long timeout, TimeUnit unit);

    /**
     * 打印文本
     * @param text 文本
     * @return 打印状态
     */
    PrintStatus printText(String text, long timeout, TimeUnit unit);

    /**
     * 打印一行文本
     * @param text 文本
     */
    void printLine(String text, long timeout, TimeUnit unit);
    /**
     * 打印原始数据
     * @param data 数据
     */
    void printRaw(byte[] data,long timeout, TimeUnit unit);

    /**
     * 使用模板打印
     * @param template 模板
     * @param data 数据
     * @return 打印状态
     */
    PrintStatus printWithTemplate(Template template, byte[] data, long timeout, TimeUnit unit);

    /**
     * 异步使用模板打印
     * @param template 模板
     * @param data 数据
     */
    void printWithTemplateAsync(Template template, byte[] data, long timeout, TimeUnit unit);

}
