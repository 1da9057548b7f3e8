/*
 * Runs every socket operation on the operator's background looper: each request method queues a
 * message, and handleMessage connects, writes, reads one length-prefixed frame or closes, then
 * posts a notifier to the main looper for the listener. The socket and its streams live in fields
 * between messages, so send, receive and disconnect need an earlier successful connect. Messages
 * run one at a time in queue order, so a send queued after a connect sees the streams it opened.
 */
package com.chinaums.common.net.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Socket线程消息处理器
 */
class SocketHandler extends Handler {
	private final int MSG_CONNECT = 1;
	private final int MSG_SEND = 2;
	private final int MSG_RECEIVE = 3;
	private final int MSG_DISCONNECT = 4;
	
	/**
	 * Shared with the operator: handleMessage updates its connected flag, thread and socketHandler
	 * fields and posts through its mainHandler.
	 */
	final SocketOperator owner;
	
	private Socket socket;
	private InputStream inputStream;
	private OutputStream outputStream;

	public SocketHandler(SocketOperator owner,Looper looper) {
		super(looper);
		this.owner = owner;
	}

	/**
	 * 根据联接参数尝试联接服务器
	 */
	public void requestConnect(){
		Message msg = Message.obtain();
		msg.what = MSG_CONNECT;
		sendMessage(msg);
	}

	/**
	 * 发送请求（注意：该方法当联接后才有效）
	 * @param data 请求字节流数据
	 */
	public void requestSend(byte[] data) {
		Message msg = Message.obtain();// 用Handler时，可以从全局池中返回一个新Message实例，避免多次分配
		msg.what = MSG_SEND;// 设定标识值
		msg.obj = data;// 设置数据
		// A null array throws here, on the caller's thread, before anything is queued.
		Log.e(TAG, "向服务器发送:" + data.length);
		sendMessage(msg);// 发送到消息队列
	}
	
	/**
	 * 接收服务器返回的信息
	 */
	public void requestReceive() {
		Message msg = Message.obtain();
		msg.what = MSG_RECEIVE;
		sendMessage(msg);
	}
	
	public void requestDisconnect() {
		Message msg = Message.obtain();
		msg.what = MSG_DISCONNECT;
		sendMessage(msg);// 发送到消息队列
	}

	/**
	 * 收到消息后处理
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_CONNECT:
			Log.d(TAG, "SOCKET_CONNECT");
			try {
				// An IOException and any other exception pick different notifiers below, though
				// both report CONNECTED_FIAILED.
				socket = owner.createSocket();
				inputStream = socket.getInputStream();
				outputStream = socket.getOutputStream();
				// Set only after both streams are obtained, so true here means the streams exist.
				owner.connected = true;
				Log.d(TAG, "mSocketConnected=" + owner.connected);
				owner.mainHandler.post(new OnConnectedNotifier(this));
			}catch (IOException e){
				Log.e(TAG, "建立连接失败:"+ e.toString());
				owner.connected = false;
				owner.mainHandler.post(new ConnectFailedNotifier(this));
			}catch (Exception e) {// 连接异常
				Log.e(TAG, "建立连接失败:"+ e.toString());
				owner.connected = false;
				owner.mainHandler.post(new ConnectExceptionNotifier(this));
			}
			
			break;

		case MSG_SEND:
			try {
				byte[] body = (byte[])msg.obj;
				
				// Without a successful connect the stream is null, and that exception is reported
				// as a send failure.
				outputStream.write(body);
				outputStream.flush();
				
				owner.mainHandler.post(new SentNotifier(this, body));

			} catch (Exception e) {
				Log.e(TAG, "发送数据失败:" + e.toString());
				owner.mainHandler.post(new SendFailedNotifier(this));
			}
			break;
		case MSG_RECEIVE:
			try {
				// 报文前两个字节为长度
				byte[] len = new byte[2];
				// Blocks until both length bytes arrive; end of stream throws EOFException and a
				// socket read timeout throws too, both ending in a receive failure.
				new java.io.DataInputStream(inputStream).readFully(len);
				
				// Big-endian unsigned 16-bit length: bytes 0x01 0x2C give 1*256 + 44 = 300;
				// masking keeps a byte such as 0x80 at 128 instead of -128, so lengths run 0 to
				// 65535.
				int bodyLength = (len[0] & 0x00FF) * 256 + (len[1] & 0x00FF);
				byte[] body = new byte[bodyLength];
				// A zero length skips the loop and delivers just the two prefix bytes.
				if(bodyLength!=0){
					int readCount = 0;
					while (readCount < bodyLength) {
						// A read may return fewer bytes than asked, so the loop resumes at
						// readCount until the body is full.
						int count = inputStream.read(body, readCount, bodyLength - readCount);
						// End of stream before the whole body fails the receive.
						if (count < 0) {
							throw new EOFException();
						}
						readCount += count;
					}
				}
				// The listener gets the length prefix plus the body, 2 + bodyLength bytes in all.
				byte[] response = new byte[2 + bodyLength];
				System.arraycopy(len, 0, response, 0, len.length);
				System.arraycopy(body, 0, response, 2, body.length);
				Log.e(TAG, "接收服务器返回:"+ response.length);
				owner.mainHandler.post(new ReceivedNotifier(this, response));
				
			} catch (Exception e) {
				Log.e(TAG, "接收数据失败:"+ e.toString());
				owner.mainHandler.post(new ReceiveFailedNotifier(this));
			}
			break;
		case MSG_DISCONNECT:
			try {
				// If any close throws, the catch only clears connected and the remaining steps are
				// skipped.
				inputStream.close();
				outputStream.close();
				socket.close();
				owner.connected = false;
				// Quitting drops messages still queued behind this one; this message itself
				// finishes.
				owner.thread.getLooper().quit();
				// DisconnectedNotifier reads the listener now, on the socket thread.
				owner.mainHandler.post(new DisconnectedNotifier(this));
				// Cleared on the main looper, after the events already posted there have reached it.
				owner.mainHandler.post(() -> owner.listener = null);
				// After this, send or startReceiving on the operator throw NullPointerException
				// until connect runs again.
				owner.socketHandler = null;
				owner.thread = null;
			} catch (Exception e) {
				Log.e(TAG, "断开连接失败:"+ e.toString());
				owner.connected=false;
			}
			break;
		default:
			break;
		}
	}
	
	private static final String TAG = "zyf";

}
