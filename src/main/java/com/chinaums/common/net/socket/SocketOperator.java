/*
 * Base for socket clients: connect starts a HandlerThread and a SocketHandler on its looper, and
 * send, startReceiving and disconnect queue work on that handler, so socket I/O runs in call order
 * off the caller's thread. Subclasses supply createSocket, called on that thread. Listener
 * callbacks arrive through mainHandler on the main looper.
 */
package com.chinaums.common.net.socket;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.net.Socket;

/**
 * socket联接、发送、接收的通用操作
 */
public abstract class SocketOperator {
	private static final String TAG = "zyf";// 打印细节信息
	
	SocketListener listener;
	
	SocketHandler socketHandler;

	/**
	 * Written on the socket thread, read in connect and disconnect on the caller's thread.
	 */
	boolean connected = false;

	HandlerThread thread;

	public void setListener(SocketListener listener) {
		this.listener = listener;
	}
	
	Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * 尝试联接服务器（异步），联接成功后激活listener的相应回调
	 */
	public synchronized void connect() {
		if(connected){
			Log.e(TAG, "mSocketConnect:" + connected);
			socketHandler.requestDisconnect();
			thread.getLooper().quit();
			socketHandler = null;
			thread = null;
		}
		thread = new HandlerThread("SocketOperator");
		thread.start();// 创建一个HandlerThread并启动它
		socketHandler = new SocketHandler(this, thread.getLooper());// 使用HandlerThread的looper对象创建Handler，如果使用默认的构造方法，很有可能阻塞UI线程
		// 联接
		socketHandler.requestConnect();
	}

	/**
	 * 发送指定的消息内容（异步），联接服务器后激活listener的相应回调
	 * @param data 待发送的字节数据
	 */
	public synchronized void send(byte[] data) {
		// Throws NullPointerException if connect was never called or a disconnect has completed.
		socketHandler.requestSend(data);
	}

	/**
	 * 接收服务器返回的消息（异步）
	 */
	public synchronized void startReceiving() {
		socketHandler.requestReceive();
	}

	/**
	 * 断开socket联接
	 */
	public synchronized void disconnect() {
		if (connected)
			socketHandler.requestDisconnect();
	}

	public abstract Socket createSocket();
}
