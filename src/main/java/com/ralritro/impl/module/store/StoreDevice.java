package com.ralritro.impl.module.store;

import com.ralritro.impl.command.store.DeriveMacRequest;
import com.ralritro.impl.command.store.DeriveMacResponse;
import com.ralritro.impl.command.store.GenerateKeyRequest;
import com.ralritro.impl.command.store.GenerateKeyResponse;
import com.ralritro.impl.command.store.GetKeyVersionRequest;
import com.ralritro.impl.command.store.GetKeyVersionResponse;
import com.ralritro.impl.command.store.LoadKeyRequest;
import com.ralritro.impl.command.store.LoadKeyResponse;
import com.ralritro.impl.command.store.SetKeyParamsRequest;
import com.ralritro.api.AppConstants;
import com.pos.core.AbstractDevice;
import com.ralritro.core.AbstractModule;
import com.ralritro.key.KeyManager;
import com.ralritro.key.WriteResult;

import java.util.concurrent.TimeUnit;

public class StoreDevice extends AbstractModule implements KeyManager {
	public StoreDevice(AbstractDevice dev){
		super(dev);
	}
	/**
	 * 边解边应答
	 */
	@Override
	public boolean isAvailable() {
		// False here, unlike the card, security and swiper modules, which all return true.
		return false;
	}

	@Override
	public AppConstants getModuleType() {
		return AppConstants.COMMON_STORE;
	}

	@Override
	public String getDescription() {

		return null;
	}


	@Override
	public void setKeyParams(String type, int index, int minPinLen, int maxPinLen,
			int mkSaIndex, int options) {
		SetKeyParamsRequest com=new SetKeyParamsRequest(type, index,
				minPinLen, maxPinLen, mkSaIndex, options);
		// The response is not read; only execute's own handling reports failure.
		execute(com);


	}
	/**
	 * 获取key的version
	 */

	@Override
	public int getKeyVersion(String type) {
		GetKeyVersionRequest request=new GetKeyVersionRequest(type);
		GetKeyVersionResponse response=(GetKeyVersionResponse) execute(request);
		return response.getVersion();
	}
	/**
	 * 装载key
	 */

	@Override
	public WriteResult loadKey(String keyinfo, byte[] encryptkey) {
		LoadKeyRequest request=new LoadKeyRequest(keyinfo,encryptkey);
		LoadKeyResponse response=(LoadKeyResponse) execute(request);
		return response.getResult();
	}
	/**
	 * 生成key
	 */

	@Override
	public WriteResult generateKey(String keyinfo, int keyindex, byte[] rootKey,
			byte[] istKey, byte[] ksn) {
		GenerateKeyRequest request=new GenerateKeyRequest(keyinfo,keyindex,
				rootKey,istKey,ksn);
		// Key generation and MAC derivation both get 20 seconds, longer than the 15 seconds the
		// security and swiper modules use.
		GenerateKeyResponse response=(GenerateKeyResponse) executeTimed(request, 20, TimeUnit.SECONDS);
		return response.getResult();
	}

	@Override
	public byte[] deriveMac(String keyOption, int keyIndex, byte[] algo,
			byte[] data) {

		DeriveMacRequest request=new DeriveMacRequest(keyOption,keyIndex,algo,data);
		// Same 20 second limit as generateKey.
		DeriveMacResponse response =(DeriveMacResponse) executeTimed(request, 20, TimeUnit.SECONDS);

		return response.getMac();
	}

}
