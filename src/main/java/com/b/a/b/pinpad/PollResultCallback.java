/*
 * Maps a PIN pad poll reply to a PinInputResult: apply forwards to handleResponse, which passes
 * the reply through the owner's checkResponse and then reads the status of the PollResponse.
 * Unlike the input mapping there is no notification branch, so every non-null reply is cast to
 * PollResponse.
 */
package com.b.a.b.pinpad;

import com.pos.impl.protocol.pinpad.PollResponse;
import com.pos.sdk.event.PayResult;
import com.ralritro.pin.PinInputResult;
import com.pos.api.device.module.pinpad.PinStatus;
import com.velraria.protocol.Response;
import com.ralritro.core.ResponseMapper;

/**
 * Builds the result of an async poll. No outcome escapes as an exception: no reply or
 * PinStatus.CANCEL gives the empty result, and any exception, including a reply that is not a
 * PollResponse, is wrapped in the result.
 */
class PollResultCallback implements ResponseMapper{

	final PinPadService owner;

	PollResultCallback(PinPadService owner) {
		super();
		this.owner = owner;
	}

	public PinInputResult handleResponse(Response originMessage)
     {
		  PinInputResult result = null;
         try
         {
        	 // The send happens inside the callback, so its failures land in the catch below.
        	 Response receive = owner.checkResponse(originMessage);
             
             if (receive == null)
             {
            	 result = new PinInputResult();
                 
             }
             else
             {
            	        
            	     PollResponse response = (PollResponse) receive;
            	 
			        // Only PinStatus.CANCEL is singled out; every other status takes the PIN
			        // length, block and detail from the reply.
			        if( PinStatus.CANCEL == response.getStatus()){
			        	owner.log.debug("user cancel input:return code:"+response.getStatus());
			        	result = new PinInputResult(); 
			        }else {
			        	result = new PinInputResult(response.getPinLength(), response.getPinBlock(), response.getDetail());
			        }
             }
         }
         catch (Exception excep)
         {
        	 // Unlike the input mapping, the exception is not printed here; the result is its only
        	 // record.
        	 result = new PinInputResult(excep);
         }
         return result;
     }

	@Override
	public PayResult apply(Response m) {
	 return handleResponse(m);
	}
}
