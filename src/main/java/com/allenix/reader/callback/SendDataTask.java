/*
 * Passes the byte array to send, uncopied, to onSendData of the proxy's target when run, unless
 * target is null.
 */
package com.allenix.reader.callback;

class SendDataTask implements Runnable {
	final EmvL1CmdListenerProxy proxy;
	private final byte[] sendData;

	SendDataTask(EmvL1CmdListenerProxy proxy, byte[] sendData) {
		this.proxy = proxy;
		this.sendData = sendData;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onSendData(sendData);
		}
	}
}
