/*
 * Holds the three strings of one display event and passes them to onDisplay in the order mode,
 * terminalDisplay, posDisplay. The proxy's target is read only when the task runs, and nothing is
 * delivered while it is null.
 */
package com.allenix.reader.callback;

class DisplayTask implements Runnable {
	final EmvL1CmdListenerProxy proxy;
	private final String mode;
	private final String terminalDisplay;
	private final String posDisplay;

	DisplayTask(EmvL1CmdListenerProxy proxy, String mode, String terminalDisplay, String posDisplay) {
		this.proxy = proxy;
		this.mode = mode;
		this.terminalDisplay = terminalDisplay;
		this.posDisplay = posDisplay;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onDisplay(mode, terminalDisplay, posDisplay);
		}
	}
}
