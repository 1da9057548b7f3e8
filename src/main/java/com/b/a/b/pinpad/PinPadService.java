/*
 * Drives a PIN pad by wrapping each call in a protocol request and running it through the base
 * module's execute, executeTimed or executeAsync helpers. Polling and PIN entry each have a
 * blocking form that returns a result and an async form that passes the reply to a callback bound
 * to a HandlerBinder. PIN entry requests are kept in pendingRequest so that cancelOperation can
 * cancel the one in flight. Key loads check the device answer code and return the key data from
 * the reply. MAC and PIN block calls return the response output directly.
 */
package com.b.a.b.pinpad;

import com.pos.impl.protocol.pinpad.DecryptPinBlockRequest;
import com.pos.impl.protocol.pinpad.DecryptPinBlockResponse;
import com.pos.impl.protocol.pinpad.MacRequest;
import com.pos.impl.protocol.pinpad.MacResponse;
import com.pos.impl.protocol.pinpad.LoadWorkKeyRequest;
import com.pos.impl.protocol.pinpad.LoadWorkKeyResponse;
import com.pos.impl.protocol.pinpad.EncryptPinBlockRequest;
import com.pos.impl.protocol.pinpad.EncryptPinBlockResponse;
import com.pos.impl.protocol.pinpad.InputResponse;
import com.pos.impl.protocol.pinpad.LoadMainKeyRequest;
import com.pos.impl.protocol.pinpad.LoadMainKeyResponse;
import com.pos.impl.protocol.pinpad.Notification;
import com.pos.impl.protocol.pinpad.PollRequest;
import com.pos.impl.protocol.pinpad.PollResponse;
import com.pos.impl.protocol.pinpad.PinInputRequest;
import com.ralritro.api.AppConstants;
import com.ralritro.api.DeviceRuntimeException;
import com.pos.api.NullResponseException;
import com.pos.sdk.event.HandlerBinder;
import com.ralritro.pin.AccountMode;
import com.ralritro.pin.WorkKeyType;
import com.ralritro.pin.MacMode;
import com.ralritro.pin.KeyScheme;
import com.ralritro.pin.MainKeyType;
import com.ralritro.pin.PinBlockMode;
import com.ralritro.pin.PinInputResult;
import com.ralritro.pin.PinPadKey;
import com.pos.api.device.module.pinpad.PinStatus;
import com.ralritro.pin.PollResult;
import com.ralritro.pin.SecureChannel;
import com.pos.sdk.logging.Logger;
import com.pos.sdk.logging.LoggerFactory;
import com.pos.api.util.HexFormatter;
import com.pos.core.AbstractDevice;
import com.ralritro.core.AbstractModule;
import com.velraria.protocol.Response;

import java.util.concurrent.TimeUnit;

public class PinPadService extends AbstractModule implements SecureChannel {
    
    Logger log = LoggerFactory.getLogger(PinPadService.class);

    /**
     * Holds the last PIN entry sent by startPinEntry or readPin so that
     * cancelOperation can cancel it. Only one is tracked, and a new entry replaces the old
     * one without cancelling it.
     */
    private volatile PinInputRequest pendingRequest;
    
    public PinPadService(AbstractDevice device) {
        super(device);
    }
    
     
    @Override
    public boolean isAvailable() {
        return false;
    }
    
    @Override
    public AppConstants getModuleType() {
        return AppConstants.COMMON_PININPUT;
    }
    
 
    
    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public PollResult pollResponse(int maxLen, long timeout, TimeUnit unit) {
        // The timeout is cut to whole seconds, and only its low 8 bits go to the device. For
        // example, 300 seconds gives 300 & 0xff = 44, so the device is told 44 seconds while the
        // local wait is 303 seconds. Any timeout under one second becomes 0.
        long seconds = unit.toSeconds(timeout);
        long truncate = seconds & 0xff;
        byte delay = (byte) truncate;
        
        // The local wait is the full seconds value plus 3, not the truncated byte. This gives the
        // device's own reply 3 seconds beyond the wait it was sent.
        PollResponse res = (PollResponse) executeTimed(new PollRequest(maxLen, delay), seconds + 3, TimeUnit.SECONDS);
        
        // Here a missing reply is an exception, while readPin returns null for it.
        if(res != null){
            // Only an ENSURE status carries PIN data. Any other status gives an empty result
            // rather than an exception.
            if(res.getStatus() ==  PinStatus.ENSURE){
                return PollResult.of(res.getDetail(), res.getPinBlock(), res.getPinLength());
            }  else{
                return PollResult.empty();
            }
            
        } else {
            throw new NullResponseException("response is null!");
        }
    }
    
    @Override
    public void requestPoll(int maxLen, long timeout, TimeUnit unit, HandlerBinder handlerBinder) {
        
        // The timeout is narrowed to int before the same low-byte truncation as pollResponse, so
        // the device wait and the local wait can differ in the same way.
        int seconds = (int) unit.toSeconds(timeout);
        byte delay = (byte) (seconds & 0xff);

        PollRequest request = new PollRequest(maxLen, delay);
        
        // The local wait is 3 seconds longer than the wait sent to the device. PollResultCallback
        // turns the reply into the result.
        executeAsync(request, seconds + 3, TimeUnit.SECONDS, handlerBinder,new PollResultCallback(this));
        
    }

 


    @Override
    public void startPinEntry(PinPadKey pinPadKey, KeyScheme keyScheme,
            AccountMode accountMode, String accountNumber, byte[] workKey,
            boolean withPin, String prompt, long timeout, TimeUnit unit,
            HandlerBinder handlerBinder) {
        
        int seconds = (int) unit.toSeconds(timeout);
        
        // The async entry allows 30 extra seconds locally, against the 3 used by readPin and
        // polling.
        int safewait = seconds + 30;
        
        PinInputRequest request = new PinInputRequest(pinPadKey, keyScheme, accountMode, accountNumber, workKey, withPin, prompt, seconds);
        executeAsync(request, safewait, TimeUnit.SECONDS, handlerBinder,new InputResultCallback(this));
        
        // The request is stored only after executeAsync has been called. readPin stores its
        // request before the call, because executeTimed blocks until the reply or timeout and
        // cancelOperation must be able to reach it meanwhile.
        pendingRequest  = request;
    }

    /**
     * Return code treated as user cancel, here and in InputResultCallback.
     */
    static final int CANCEL_CODE = 6;
    
    @Override
    public PinInputResult readPin(PinPadKey pinPadKey, KeyScheme keyScheme,
                                     AccountMode accountMode, String accountNumber, int workKeyId, byte[] keyData,
                                     boolean withPin, String prompt, long timeout, TimeUnit unit) {
        int seconds = (int) unit.toSeconds(timeout);
        
        int safewait = seconds + 3;

        // This overload takes a key id plus key bytes, whereas startPinEntry passes a single
        // workKey array.
        PinInputRequest request = new PinInputRequest(pinPadKey, keyScheme, accountMode, accountNumber, workKeyId, keyData, withPin, prompt, seconds);
        pendingRequest = request;
        Response msg = executeTimed(request, safewait, TimeUnit.SECONDS);
        
        if(msg == null) {
        	return null;
        } else {
        	// A Notification is not a PIN result. The blocking form returns null for it instead of
        	// waiting for a later reply.
        	if(msg instanceof Notification) {
        		log.debug("not support notification using blocking method!");
        		return null;
        	} 
        	
        	InputResponse response = (InputResponse) msg;
        	
	        // Only return code 6 maps to null, which is the same value returned for no reply.
	        // Every other code, including non-success ones, becomes a PinInputResult built from
	        // the response fields.
	        if( CANCEL_CODE == response.getReturnCode()){
	        	
	        	log.debug("user cancel input:return code:"+response.getReturnCode());
	        	
	        	return null;
	        }else {
	        	 return new PinInputResult(response.getPinLength(), response.getPinBlock(), response.getDetail());
	        }
        }
        
    }

    @Override
    public void cancelOperation() {
    	
    	if(pendingRequest != null) {
    		
    		// The field is copied and cleared before cancel is called. A second cancelOperation
    		// then finds null and does nothing, and the field stays cleared even if cancel throws.
    		PinInputRequest oldRequest = pendingRequest;
    		pendingRequest = null;
    		
			oldRequest.cancel();
    	}
    	
    }
    
 

    @Override
    public byte[] loadWorkKey(WorkKeyType keyType, int mainKeyIndex, int workKeyIndex,
            byte[] data) {
    	
        // This waits 9 seconds for the reply. The cast assumes the reply is a LoadWorkKeyResponse,
        // and answerCode.equals makes a null answer code throw NullPointerException rather than
        // DeviceRuntimeException.
        LoadWorkKeyResponse loadResponse = (LoadWorkKeyResponse) executeTimed(new LoadWorkKeyRequest(keyType, mainKeyIndex, workKeyIndex, data), 9, TimeUnit.SECONDS);
        String answerCode = loadResponse.getAnswerCode();
         
        
        // Only answer code "00" counts as success. Any other code becomes DeviceRuntimeException
        // with code -103 and the device code in the message.
        if (!answerCode.equals("00")) {
            throw new DeviceRuntimeException(-103,"load working key failed: AnswerCode = "+answerCode);
        } else {
            // The key data returned by the device is logged in hex and handed back to the caller
            // unchanged.
            byte[] retval = loadResponse.getKeyData();
            log.debug("load wk check:"+HexFormatter.format(retval));
            return retval;
         
        }
    }

    @Override
    public byte[] calculateMac(MacMode algorithm, PinPadKey pinPadKey,
            byte[] data) {
        // This uses execute with no timeout argument, unlike the key loads, and casts the reply to
        // MacResponse.
        MacResponse macResponse = (MacResponse) execute(new MacRequest(algorithm, pinPadKey, data));
        return macResponse.getMac();
    }

    // LoadMainKeyRequest
    @Override
    public byte[] loadMainKey(MainKeyType keyType, int keyIndex, byte[] keyData) {
        // This waits 5 seconds. "00".equals means a null answer code is treated as a failure and
        // raises DeviceRuntimeException -103.
        LoadMainKeyResponse loadResponse = (LoadMainKeyResponse) executeTimed(new LoadMainKeyRequest(keyType, keyIndex, keyData), 5, TimeUnit.SECONDS);

        String answerCode = loadResponse.getAnswerCode();
        
        if (!"00".equals(answerCode)) {
            throw new DeviceRuntimeException(-103,"load main key failed: AnswerCode = "+answerCode);
        } else {
            byte[] retval = loadResponse.getKeyData();
            log.debug("load mk check:"+HexFormatter.format(retval));
            return retval;
         
        }
    }

    @Override
    public byte[] loadMainKey(MainKeyType keyType, int keyIndex, byte[] keyData, int blockLength) {
        // Same as the loadMainKey above, but uses the request overload that also carries blockLength.
        LoadMainKeyResponse loadResponse = (LoadMainKeyResponse) executeTimed(new LoadMainKeyRequest(keyType, keyIndex, keyData, blockLength), 5, TimeUnit.SECONDS);

        String answerCode = loadResponse.getAnswerCode();
        
        if (!"00".equals(answerCode)) {
            throw new DeviceRuntimeException(-103,"load main key failed: AnswerCode = "+answerCode);
        } else {
            byte[] retval = loadResponse.getKeyData();
            log.debug("load mk check:"+HexFormatter.format(retval));
            return retval;
         
        }
    }

    @Override
    public byte[] encryptPinBlock(PinPadKey pinPadKey, PinBlockMode mode,
            byte[] pin, byte[] account) {
        // Encryption and decryption use the same arguments and return the response output without
        // checking any status.
        EncryptPinBlockResponse received = (EncryptPinBlockResponse) execute(new EncryptPinBlockRequest(pinPadKey, mode, pin, account));
        return received.getOutput();
    }

    @Override
    public byte[] decryptPinBlock(PinPadKey pinPadKey, PinBlockMode mode,
            byte[] pin, byte[] account) {
        DecryptPinBlockResponse received = (DecryptPinBlockResponse) execute(new DecryptPinBlockRequest(pinPadKey, mode, pin, account));
        return received.getOutput();
    }

}
