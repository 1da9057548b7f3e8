package com.pos.sdk;

import com.ralritro.api.DeviceRuntimeException;

/**
 * The terminal holds no store of the name asked for.
 */
public class KeyStoreNotFoundException extends DeviceRuntimeException {

	public KeyStoreNotFoundException(String s) {
		super(-105, s);
	}
}
