/*
 * Carries an error code and message taken when the proxy received them, and passes both to the
 * proxy's target once the handler runs the task.
 */
package com.allenix.reader.callback;

class CommunicationErrorTask implements Runnable {
	final CommunicationListenerProxy proxy;
	private final int errorCode;
	private final String message;
	
	CommunicationErrorTask(CommunicationListenerProxy proxy, int errorCode, String message) {
		this.proxy = proxy;
		this.errorCode = errorCode;
		this.message = message;
	}

	@Override
	public void run() {
		this.proxy.target.onError(errorCode, message);
	}

}
