package com.chinaums.common.net.socket;

/**
 * socket联接、发送、接收等各异步事件的回调通知
 */
public interface SocketListener {
	/**
	 * 联接成功
	 */
	public void onConnected();

	/**
	 * 消息内容发送成功
	 */
	public void onSent(byte[] data);

	/**
	 * 收到服务器的返回内容
	 */
	public void onReceived(byte[] data);
	
	/**
	 * socket连接状态出现异常
	 */
	public void onError(final SocketEvent e);

	/**
	 * Socket 已断开
	 */
	public void onDisconnected();
}
