// Stand-in for the host app's listener com.chinaums.umsicc.api.listener.CommunicationListener; only the members this library uses.
package com.chinaums.umsicc.api.listener;

public interface CommunicationListener {
	void onError(int error, String message);
	void onCloseAudioDeviceSucc();
	void onDisconnectBlueDeviceSucc();
	void onOpenAudioDeviceSucc();
	void onOpenBlueDeviceSucc();
}
