/*
 * Always hands code -105 and the given message to DeviceRuntimeException.
 */
package com.pos.sdk;

import com.ralritro.api.DeviceRuntimeException;

/**
 * The terminal holds no record file of the name asked for.
 */
public class RecordFileNotFoundException extends DeviceRuntimeException {

	public RecordFileNotFoundException(String message) {
		super(-105, message);
	}
}
