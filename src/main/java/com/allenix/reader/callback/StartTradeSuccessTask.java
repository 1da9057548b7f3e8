/*
 * Holds the six values of a successful trade start and, when run, passes them in constructor order
 * (emvlv, pan, panseq, cvm, encpin, randpin) to onStartTradeSuccess of the trade proxy's target; a
 * null target drops them all.
 */
package com.allenix.reader.callback;

class StartTradeSuccessTask implements Runnable {
	final PbocTradeListenerProxy proxy;
	private final String emvlv;
	private final String pan;
	private final int panseq;
	private final int cvm;
	private final String encpin;
	private final String randpin;

	StartTradeSuccessTask(PbocTradeListenerProxy proxy, String emvlv, String pan, int panseq, int cvm, String encpin, String randpin) {
		this.proxy = proxy;
		this.emvlv = emvlv;
		this.pan = pan;
		this.panseq = panseq;
		this.cvm = cvm;
		this.encpin = encpin;
		this.randpin = randpin;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onStartTradeSuccess(emvlv, pan, panseq, cvm, encpin, randpin);
		}
	}
}
