/*
 * Reports onOpenBlueDeviceSucc to the proxy's target when the task runs, and does nothing if the
 * target is still null at that moment.
 */
package com.allenix.reader.callback;

class OpenBlueDeviceTask implements Runnable {
	final CommunicationListenerProxy proxy;
	
	public OpenBlueDeviceTask(CommunicationListenerProxy proxy) {
		super();
		this.proxy = proxy;
	}

	@Override
	public void run() {
		if (this.proxy.target != null)
		{
			this.proxy.target.onOpenBlueDeviceSucc();			
		}
	}

}
