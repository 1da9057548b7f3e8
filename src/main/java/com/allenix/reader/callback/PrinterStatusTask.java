/*
 * Holds a printer status from EmvL1CmdListenerProxy; on the handler's thread it logs the callback
 * name and hands the status to the proxy's target.
 */
package com.allenix.reader.callback;

import android.util.Log;

import com.chinaums.umsicc.api.listener.EmvL1CmdListener.PrinterStatus;

class PrinterStatusTask implements Runnable {
	final EmvL1CmdListenerProxy proxy;
	private final PrinterStatus status;
	
	
	PrinterStatusTask(
			EmvL1CmdListenerProxy proxy, PrinterStatus status) {
		super();
		this.proxy = proxy;
		this.status = status;
	}


	@Override
	public void run() {
		Log.d("NewlandEmvL1CmdListener", ">>>onGetPrinterStatu");
		// The target is called with no null check, so it must be set before this runs.
		this.proxy.target.onGetPrinterStatu(status);
	}

}
