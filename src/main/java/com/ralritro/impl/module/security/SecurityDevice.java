/*
 * Security module that maps SecurityController calls onto terminal commands run through
 * AbstractModule. getDeviceInfo and getStateInfo convert the terminal's replies into DeviceInfo
 * and DeviceStateInfo. getChallenge returns the challenge bytes, and authenticate sends a given
 * challenge and returns a pair of byte arrays from the reply. Only getDeviceInfo is bounded by the
 * 15-second timeout; the rest call execute, which takes no timeout argument.
 */
package com.ralritro.impl.module.security;

import com.ralritro.impl.command.security.AuthResponse;
import com.ralritro.impl.command.security.ChallengeRequest;
import com.pos.driver.command.terminal.DeviceInfoState;
import com.pos.driver.command.terminal.TerminalInfoRequest;
import com.pos.driver.command.terminal.StateInfoRequest;
import com.pos.driver.command.terminal.ChallengeResponse;
import com.pos.driver.command.terminal.AuthRequest;
import com.pos.driver.command.terminal.TerminalInfo;
import com.ralritro.api.AppConstants;
import com.ralritro.api.DeviceStateInfo;
import com.pos.core.AbstractDevice;
import com.ralritro.core.AbstractModule;
import com.ralritro.info.ByteArrayPair;
import com.ralritro.info.DeviceInfo;
import com.ralritro.info.SecurityController;

import java.util.concurrent.TimeUnit;

public class SecurityDevice extends AbstractModule implements SecurityController {
	/**
	 * Used only by getDeviceInfo, in seconds.
	 */
	private final static int  TIMEOUT_SECONDS=15;
	public SecurityDevice(AbstractDevice dev){super(dev);}
	/**
	 * 边解边应答
	 */
	@Override
	public boolean isAvailable() {
		// Reports available unconditionally, without querying the device.
		return true;
	}

	@Override
	public AppConstants getModuleType() {
		return AppConstants.COMMON_SECURITY;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public DeviceInfo getDeviceInfo() {
		TerminalInfoRequest infoRequest = new TerminalInfoRequest();
		TerminalInfo deviceInfo = (TerminalInfo) executeTimed(infoRequest, TIMEOUT_SECONDS, TimeUnit.SECONDS);
		// Copies twelve TerminalInfo fields into DeviceInfo in constructor order; a null response
		// throws NullPointerException on the first getter.
		return new DeviceInfo(deviceInfo.getSn(),
				deviceInfo.getType(),
				deviceInfo.getAppVersion(),
				deviceInfo.getUdid(),
				deviceInfo.getCapabilities(),
				deviceInfo.getFirmwareVersion(),
				deviceInfo.getCsn(),
				deviceInfo.getKsn(),
				deviceInfo.getPid(),
				deviceInfo.getVid(),
				deviceInfo.getCustomSn(),
				deviceInfo.getModel());
	}

	@Override
	public DeviceStateInfo getStateInfo() {
		StateInfoRequest request=	new StateInfoRequest();
		DeviceInfoState response=(DeviceInfoState) execute(request);
		// The conversion to DeviceStateInfo is left to the response object itself.
		return response.toDeviceInfo();
	}

	@Override
	public byte[] getChallenge() {
		ChallengeRequest request=new ChallengeRequest();
		ChallengeResponse response=(ChallengeResponse) execute(request);
		if(response!=null){
			return response.getData();
		} else {
			// An absent challenge is signalled by NullPointerException, never by an empty array.
			throw new NullPointerException("response is null!");
		}
	}

	@Override
	public ByteArrayPair authenticate(byte[] challenge) {
		AuthRequest request=new AuthRequest(challenge);
		AuthResponse response=(AuthResponse) execute(request);
		if(response!=null)
			return new ByteArrayPair(response.getFirst(),response.getSecond());
		// Unlike getChallenge, a null response gives a null pair instead of an exception, so
		// callers must check for null.
		return null;
	}
}
