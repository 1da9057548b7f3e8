package com.ralritro.api;

/**
 * 设备运行时异常
 */
public class DeviceRuntimeException extends RuntimeException {
	private static final long SERIAL_ID = 8115746699794950327L;
	public int errorCode;
	public DeviceRuntimeException(int errorCode, String s, Throwable throwable) {
		super(s, throwable);
		this.errorCode = errorCode;
	}

	public DeviceRuntimeException(int errorCode, String s) {
		super(s);
		this.errorCode = errorCode;
	}
	@Override
	public String getLocalizedMessage() {
		// Same format as DeviceException, so code -102 with "no reply" reads "(-102)no reply".
		return "(" + errorCode + ")" + super.getLocalizedMessage();
	}
}
