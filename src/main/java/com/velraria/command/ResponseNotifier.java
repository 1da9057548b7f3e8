/*
 * Callback that wakes any thread waiting on the command object itself once a response arrives.
 */
package com.velraria.command;

class ResponseNotifier implements CommandCallback {

	final CommandManager manager;
	
	ResponseNotifier(CommandManager manager){
		this.manager = manager;
	}
	
	@Override
	public void onResponse(DeviceCommand command) {
		synchronized (command) {
			command.notify();
		}
	}

}
