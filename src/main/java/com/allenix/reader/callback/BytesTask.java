/*
 * Passes the byte array it holds to onBytes, sharing that array rather than copying it, and skips
 * the call when the proxy has no target.
 */
package com.allenix.reader.callback;

class BytesTask implements Runnable {
	final EmvL1CmdListenerProxy proxy;
	private final byte[] bytes;

	BytesTask(EmvL1CmdListenerProxy proxy, byte[] bytes) {
		this.proxy = proxy;
		this.bytes = bytes;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onBytes(bytes);
		}
	}
}
