package com.b.a.b.pinpad;

import com.pos.impl.protocol.pinpad.InputResponse;
import com.pos.sdk.event.PayResult;
import com.ralritro.pin.PinInputResponse;
import com.velraria.protocol.Response;
import com.ralritro.core.ResponseMapper;

/**
 * Turns a transaction reply into a PinInputResponse. No reply or return code 6 gives the empty
 * response, and any exception, including a reply that is not an InputResponse, is wrapped instead
 * of thrown.
 */
class MacResultCallback implements ResponseMapper{

	final PinPadService owner;

	MacResultCallback(PinPadService owner) {
		super();
		this.owner = owner;
	}

	public PinInputResponse handleResponse(Response originMessage)
     {
		PinInputResponse result = null;
         try
         {
        	 Response receive = owner.checkResponse(originMessage);
             
             if (receive == null)
             {
            	 result = new PinInputResponse();
                 
             }
             else
             {
            	        
            	 InputResponse response = (InputResponse) receive;
            	
			        if( 6 == response.getReturnCode()){
			        	owner.log.debug("user cancel input:return code:"+response.getReturnCode());
			        	result = new PinInputResponse(); 
			        }else {
			        	result = new PinInputResponse(response.getPinLength(), response.getPinBlock(), response.getDetail());
			        }
             }
         }
         catch (Exception excep)
         {
        	 // The stack trace is printed and the exception is also kept in the result.
        	 excep.printStackTrace();
        	 
        	 result = new PinInputResponse(excep);
         }
         return result;
     }

	@Override
	public PayResult apply(Response m) {
	 return handleResponse(m);
	}
}
