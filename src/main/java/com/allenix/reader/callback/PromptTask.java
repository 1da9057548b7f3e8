/*
 * Delivers a message to onPrompt of the proxy's current target when run, or drops it if target is
 * null.
 */
package com.allenix.reader.callback;

class PromptTask implements Runnable {
	final EmvL1CmdListenerProxy proxy;
	private final String message;

	PromptTask(EmvL1CmdListenerProxy proxy, String message) {
		this.proxy = proxy;
		this.message = message;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onPrompt(message);
		}
	}
}
