/*
 * Reports onOpenAudioDeviceSucc to the proxy's target when the task runs; the target must already
 * be set, because it is called unchecked.
 */
package com.allenix.reader.callback;

class OpenAudioDeviceTask implements Runnable {
	final CommunicationListenerProxy proxy;
	
	OpenAudioDeviceTask(CommunicationListenerProxy proxy) {
		this.proxy = proxy;
	}

	@Override
	public void run() {
		this.proxy.target.onOpenAudioDeviceSucc();
	}

}
