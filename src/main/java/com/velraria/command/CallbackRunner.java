package com.velraria.command;

class CallbackRunner implements Runnable {

	final DeviceCommand owner;
	final DeviceCommand command;

	CallbackRunner(DeviceCommand owner, DeviceCommand command) {
		this.owner = owner;
		this.command = command;
	}

	@Override
	public void run() {
		// invoke callback if it has, and set callback to null;
		synchronized (this.owner.monitor) {
			// Checking and clearing the callback under the monitor lets it run at most once, even
			// if dispatched twice.
			if (this.owner.callback != null) {
				this.owner.callback.onResponse(command);
				this.owner.callback = null;
			}
		}
	}

}
