/*
 * Turns a link-closed event from the device SDK into a disconnected state on the connector's
 * driver plus a disconnect notification; BluetoothConnector hands an instance to createDevice.
 */
package com.b.swipe.core;

import android.os.Handler;

import com.b.sdk.LinkClosedEvent;
import com.pos.sdk.event.EventData;
import com.pos.sdk.event.HandlerBinder;

class BluetoothConnectCallback implements HandlerBinder
{
	final BluetoothConnector connector;

	BluetoothConnectCallback(BluetoothConnector connector)
	{
		this.connector = connector;
	}

	public void onDisconnected(LinkClosedEvent disconnect, Handler handler)
	{
		// Set before posting, so code run from the disconnect notification already reads
		// STATE_DISCONNECTED.
		this.connector.service.state = ConnectionState.STATE_DISCONNECTED;
		this.connector.service.postDeviceDisconnected();
	}

	@Override
	public Handler getHandler()
	{
		return null;
	}

	@Override
	public void bind(EventData event, Handler h)
	{
		// Any event that is not a LinkClosedEvent throws ClassCastException here.
		onDisconnected((LinkClosedEvent) event, h);
	}
}
