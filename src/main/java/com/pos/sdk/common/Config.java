package com.pos.sdk.common;

/**
 * 配置类。
 */
public class Config {
	/**
	 * 使用<code>BUFFER_SIZE</code>定义缓冲区大小。
	 */
	public static final int BUFFER_SIZE = 1024;
	
	/**
	 * 使用<code>CHARSET_NAME</code>定义字符编码。
	 */
	public static final String CHARSET_NAME = "GBK";
}
