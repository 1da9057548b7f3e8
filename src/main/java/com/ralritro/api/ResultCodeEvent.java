/*
 * Event that pairs a message with an integer result code, set once by the constructor and read
 * through getCode.
 */
package com.ralritro.api;

import com.pos.sdk.event.Event;

/**
 * 获取返回码的事件
 */
public class ResultCodeEvent extends Event {
	/**
	 * Carries an integer result code alongside the message handed to Event.
	 */
	private int code;
	public ResultCodeEvent(String msg, int errCode) {
		super(msg);
		this.code=errCode;
	}
	public int getCode()
	{
		return code;
	}
}
