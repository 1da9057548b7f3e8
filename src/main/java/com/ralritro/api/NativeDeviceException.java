/*
 * Runtime exception for failed native calls, always coded -103, with an optional native code
 * string that only the two-string constructor sets and that stays null otherwise.
 */
package com.ralritro.api;

/**
 * Jni的调用设备异常
 */
public class NativeDeviceException extends DeviceRuntimeException {
	private static final long SERIAL_ID = 6506097048218911579L;
	private String nativeCode;
	public NativeDeviceException(String message, Throwable cause) {
		super(-103,message,cause);
	}
	public NativeDeviceException(String message) {
		super(-103, message);
	}

	public NativeDeviceException(String nativeCode, String message) {
		super(-103, message);
		this.nativeCode = nativeCode;
	}
	public String getNativeCode() {
		return nativeCode;
	}
	@Override
	public String getLocalizedMessage() {
		// Extends the parent's text, e.g. native code E1 with message timeout gives
		// (-103)timeout,nativeCode:E1, and with no native code the suffix reads null.
		return super.getLocalizedMessage() + ",nativeCode:" + nativeCode;
	}
}
