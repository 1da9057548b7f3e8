package com.ralritro.info;

/**
 * ByteArrayPair类，用于封装两个字节数组
 */
public class ByteArrayPair {
    byte[] first; // 第一个字节数组
    byte[] second; // 第二个字节数组

    /**
     * 构造函数，初始化ByteArrayPair对象
     * @param first 第一个字节数组
     * @param second 第二个字节数组
     */
    public ByteArrayPair(byte[] first, byte[] second) {
        // Both arrays are kept by reference without copying, and either may be null. Changes to a
        // caller's array show through the getters.
        this.first = first;
        this.second = second;
    }

    /**
     * 获取第一个字节数组
     * @return 第一个字节数组
     */
    public byte[] getFirst() {
        return first;
    }

    /**
     * 设置第一个字节数组
     * @param first 第一个字节数组
     */
    public void setFirst(byte[] first) {
        this.first = first;
    }

    /**
     * 获取第二个字节数组
     * @return 第二个字节数组
     */
    public byte[] getSecond() {
        return second;
    }
    /**
     * 设置第二个字节数组
     * @param second 第二个字节数组
     */
    public void setSecond(byte[] second) {
        this.second = second;
    }
}
