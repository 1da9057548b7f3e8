// Stand-in for the host app's terminal information (com.chinaums.umsicc.api.param.TermInfo); only the
// members this library uses.
package com.chinaums.umsicc.api.param;

import java.util.LinkedHashMap;
import java.util.Map;

public class TermInfo {
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public void setBootLoaderVersion(String v) { values.put("bootLoaderVersion", v); }
	public void setFirmwareVersion(String v) { values.put("firmwareVersion", v); }
	public void setIsCharging(String v) { values.put("isCharging", v); }
	public void setIsUsbConnected(String v) { values.put("isUsbConnected", v); }
	public void setHardwareVersion(String v) { values.put("hardwareVersion", v); }
	public void setIsSupportedBluetooth(String v) { values.put("isSupportedBluetooth", v); }
	public void setIsSupportedPINPad(String v) { values.put("isSupportedPINPad", v); }
	public void setIsSupportedTrack1(String v) { values.put("isSupportedTrack1", v); }
	public void setIsSupportedTrack2(String v) { values.put("isSupportedTrack2", v); }
	public void setIsSupportedTrack3(String v) { values.put("isSupportedTrack3", v); }
	public void setBatteryLevel(String v) { values.put("batteryLevel", v); }

	@Override
	public String toString() {
		return "TermInfo" + values;
	}
}
