package com.velraria.command;

class ResponseForwarder implements CommandCallback {
	/**
	 * label of task
	 */
	final String tag;
	/**
	 * the CommandManager who created this forwarder.
	 */
	final CommandManager manager;
	
	ResponseForwarder(CommandManager manager, String tag){
		this.manager = manager;
		this.tag = tag;
	}
	
	/**
	 * Posts the response under this forwarder's tag so event subscribers can match it to its task.
	 */
	@Override
	public void onResponse(DeviceCommand command) {
		ResultEvent re = new ResultEvent(tag, command.response);
		EventBus.getDefault().post(re);
	}

}
