/*
 * Queued by the proxy; when the handler runs it, it calls the proxy's current target with no null
 * check, so a target must be set by then.
 */
package com.allenix.reader.callback;

class CloseAudioDeviceTask implements Runnable {
	final CommunicationListenerProxy proxy;
	
	CloseAudioDeviceTask(CommunicationListenerProxy proxy) {
		this.proxy = proxy;
	}

	@Override
	public void run() {
		proxy.target.onCloseAudioDeviceSucc();
	}

}
