/*
 * Passes the received byte array, uncopied, to onRecvData of the proxy's target when run, unless
 * target is null.
 */
package com.allenix.reader.callback;

class RecvDataTask implements Runnable {
	final EmvL1CmdListenerProxy proxy;
	private final byte[] recvData;

	RecvDataTask(EmvL1CmdListenerProxy proxy, byte[] recvData) {
		this.proxy = proxy;
		this.recvData = recvData;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onRecvData(recvData);
		}
	}
}
