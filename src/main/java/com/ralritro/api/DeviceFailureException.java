/*
 * Runtime device failure whose error code is fixed at -102 by both constructors, so callers pass
 * only a message and an optional cause.
 */
package com.ralritro.api;

/**
 * 设备故障异常
 */
public class DeviceFailureException extends DeviceRuntimeException {
	private static final long SERIAL_ID = 6713752942107693804L;

	public DeviceFailureException(String message, Throwable cause) {
		super(-102, message, cause);
	}

	public DeviceFailureException(String message) {
		super(-102, message);
	}
}
