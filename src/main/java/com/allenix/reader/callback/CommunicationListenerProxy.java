/*
 * Each callback is wrapped in a task that is posted to handler, so the listener given to setTarget
 * receives it later on the handler's thread, in call order. Tasks read target when they run, not
 * when they are posted. The BlueDevice tasks skip a null target; the AudioDevice and error tasks
 * call it unchecked.
 */
package com.allenix.reader.callback;

import android.os.Handler;

import com.chinaums.umsicc.api.listener.CommunicationListener;

// Forwards each callback to the target through the handler.
public class CommunicationListenerProxy implements CommunicationListener {
	CommunicationListener target;
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that builds the proxy,
	 * so that thread must have one.
	 */
	Handler handler = new Handler();

	private void post(Runnable task) {
		handler.post(task);
	}

	public void setTarget(CommunicationListener listener) {
		this.target = listener;
	}

	@Override
	public void onError(int error, String message) {
		post(new CommunicationErrorTask(this, error, message));
	}

	@Override
	public void onCloseAudioDeviceSucc() {
		post(new CloseAudioDeviceTask(this));
	}

	@Override
	public void onDisconnectBlueDeviceSucc() {
		post(new DisconnectBlueDeviceTask(this));
	}

	@Override
	public void onOpenAudioDeviceSucc() {
		post(new OpenAudioDeviceTask(this));
	}

	@Override
	public void onOpenBlueDeviceSucc() {
		post(new OpenBlueDeviceTask(this));
	}

}
