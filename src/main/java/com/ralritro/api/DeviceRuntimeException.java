/*
 * Unchecked exception with a public errorCode that subclasses fix per kind of failure;
 * getLocalizedMessage prefixes it in parentheses, so code -102 with message lost reads (-102)lost.
 */
package com.ralritro.api;

/**
 * 设备运行时异常
 */
public class DeviceRuntimeException extends RuntimeException {
	private static final long SERIAL_ID = 8115746699794950327L;
	public int errorCode;
	public DeviceRuntimeException(int errorCode, String message, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	public DeviceRuntimeException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}
	@Override
	public String getLocalizedMessage() {
		return "(" + errorCode + ")" + super.getLocalizedMessage();
	}
}
