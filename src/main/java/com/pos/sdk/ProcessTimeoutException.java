/*
 * Device exception that always hands code -101 and the caller's message to DeviceRuntimeException.
 */
package com.pos.sdk;

import com.ralritro.api.DeviceRuntimeException;

/**
 * The device or the host gave up waiting for an operation.
 */
public class ProcessTimeoutException extends DeviceRuntimeException {
	private static final long SERIAL_ID = 2740193586640257311L;

	public ProcessTimeoutException(String message) {
		super(-101, message);
	}
}
