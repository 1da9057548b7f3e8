/*
 * Checked exception carrying a numeric device error code, which getLocalizedMessage puts in
 * parentheses before the message, so code 5 with message busy reads (5)busy.
 */
package com.ralritro.api;

/**
 * 设备异常
 */
public class DeviceException extends Exception {
	private static final long SERIAL_ID = 3539744546589640702L;
	public int errorCode;
	public DeviceException(int errorCode, String message, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	public DeviceException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
	@Override
	public String getLocalizedMessage() {
		return "(" + errorCode + ")" + super.getLocalizedMessage();
	}

}
