/*
 * Drives the device buzzer by sending one BuzzerRequest with the four given settings and waiting
 * for it to finish.
 */
package com.melnonex.buzzer;

import com.ralritro.api.AppConstants;
import com.pos.sdk.driver.device.command.BuzzerController;
import com.pos.core.AbstractDevice;
import com.ralritro.core.AbstractModule;
import com.melnonex.device.command.general.BuzzerRequest;

import java.util.concurrent.TimeUnit;

/**
* Buzzer Operator
*/
public class Buzzer extends AbstractModule implements BuzzerController {

	public Buzzer(AbstractDevice abstractDevice) {
		super(abstractDevice);
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public AppConstants getModuleType() {
		return AppConstants.COMMON_BUZZER;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public void configure(int volume, int frequency, int duration, int interval) {
		BuzzerRequest request = new BuzzerRequest(volume, frequency, duration, interval);
		// Wait limit in seconds, derived from the settings: volume 2, duration 1 and interval 1
		// give 2*(1+1)+3 = 7 seconds.
		int timeout = volume*(duration+interval)+3;
		executeTimed(request, timeout, TimeUnit.SECONDS);
	}

}
