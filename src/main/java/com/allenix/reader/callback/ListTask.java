/*
 * Delivers a list to onList of the proxy's current target when run; with a null target the list is
 * dropped.
 */
package com.allenix.reader.callback;

import java.util.List;

class ListTask implements Runnable {
	final EmvL1CmdListenerProxy proxy;
	private final List list;

	ListTask(EmvL1CmdListenerProxy proxy, List list) {
		this.proxy = proxy;
		this.list = list;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onList(list);
		}
	}
}
