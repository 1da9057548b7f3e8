/*
 * Delivers onDisconnectBlueDeviceSucc to the proxy's target when the handler runs it, and drops
 * the event without notice if no target is set at that moment.
 */
package com.allenix.reader.callback;

class DisconnectBlueDeviceTask implements Runnable {
	final CommunicationListenerProxy proxy;
	
	public DisconnectBlueDeviceTask(CommunicationListenerProxy proxy) {
		super();
		this.proxy = proxy;
	}

	@Override
	public void run() {
		if (this.proxy.target != null)
		{
			this.proxy.target.onDisconnectBlueDeviceSucc();		
		}
	}

}
