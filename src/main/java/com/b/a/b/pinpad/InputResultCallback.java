/*
 * Maps each PIN pad reply to a PinInputResult: apply hands the reply to handleResponse, which
 * first passes it through the owner's checkResponse and then branches on what comes back. The
 * branches are tried in order: null, Notification, and otherwise a cast to InputResponse whose
 * return code is compared with PinPadService.CANCEL_CODE. The owner's log is used only for the
 * cancel case.
 */
package com.b.a.b.pinpad;

import com.pos.impl.protocol.pinpad.InputResponse;
import com.pos.sdk.event.PayResult;
import com.pos.impl.protocol.pinpad.Notification;
import com.ralritro.pin.PinInputDetail;
import com.ralritro.pin.PinInputResult;
import com.velraria.protocol.Response;
import com.ralritro.core.ResponseMapper;

/**
 * Turns a transaction reply into a PinInputResult. A progress notice gives the PROCESSING result
 * with the keys pressed, no reply or return code 6 gives the empty response, and any exception,
 * including a reply that is not an InputResponse, is wrapped instead of thrown.
 */
class InputResultCallback implements ResponseMapper{

	final PinPadService owner;

	InputResultCallback(PinPadService owner) {
		super();
		this.owner = owner;
	}

	public PinInputResult handleResponse(Response originMessage)
     {
		PinInputResult result = null;
         try
         {
        	 // checkResponse runs inside the try, so anything it throws also becomes an exception
        	 // result rather than escaping.
        	 Response receive = owner.checkResponse(originMessage);
             
             if (receive == null)
             {
            	 result = new PinInputResult();
                 
             }
             else if (receive instanceof Notification)
             {
            	 // The Notification test must come before the InputResponse cast, or a progress
            	 // notice would fail the cast and be reported as an exception.
            	 result = new PinInputResult(new PinInputDetail(((Notification) receive).getKeysPressed()));
             }
             else
             {
            	        
            	 InputResponse response = (InputResponse) receive;
            	
			        // A cancel is built with the same no-argument constructor as the no-reply
			        // case; only the debug log tells the two apart.
			        if( PinPadService.CANCEL_CODE == response.getReturnCode()){
			        	owner.log.debug("user cancel input:return code:"+response.getReturnCode());
			        	result = new PinInputResult(); 
			        }else {
			        	// Any other return code copies the PIN length, block and detail out of the
			        	// reply into the result.
			        	result = new PinInputResult(response.getPinLength(), response.getPinBlock(), response.getDetail());
			        }
             }
         }
         catch (Exception excep)
         {
        	 // The stack trace is printed and the exception is also kept in the result.
        	 excep.printStackTrace();
        	 
        	 result = new PinInputResult(excep);
         }
         return result;
     }

	@Override
	public PayResult apply(Response m) {
	 // The PinInputResult is returned under its PayResult type, so ResponseMapper callers get the
	 // same mapping as direct handleResponse callers.
	 return handleResponse(m);
	}
}
