package com.ralritro.api;

/**
 * Jni的调用设备异常
 */
public class NativeDeviceException extends DeviceRuntimeException {
	private static final long SERIAL_ID = 6506097048218911579L;
	private String nativeCode;
	public NativeDeviceException(String s, Throwable throwable) {
		// Every constructor fixes the code at -103, separate from the device failure code -102.
		super(-103,s,throwable);
	}
	public NativeDeviceException(String s) {
		super(-103, s);
	}

	public NativeDeviceException(String nativeCode, String s) {
		super(-103, s);
		this.nativeCode = nativeCode;
	}
	public String getNativeCode() {
		return nativeCode;
	}
	@Override
	public String getLocalizedMessage() {
		// Builds on the parent's format, giving "(-103)read failed,nativeCode:null" when no native
		// code was supplied.
		return super.getLocalizedMessage() + ",nativeCode:" + nativeCode;
	}
}
