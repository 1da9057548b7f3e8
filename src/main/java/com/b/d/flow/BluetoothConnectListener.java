package com.b.d.flow;

import android.os.Handler;

import com.b.sdk.LinkClosedEvent;
import com.pos.sdk.event.EventData;
import com.pos.sdk.event.HandlerBinder;

/**
 * Reports the closing of the link to the owner's communication holder as a disconnect.
 */
class BluetoothConnectListener implements HandlerBinder {

    final BluetoothConnectTask task;

    BluetoothConnectListener(BluetoothConnectTask task) {
        this.task = task;
    }

    public void onLinkClosed(LinkClosedEvent event, Handler handler) {
        this.task.owner.communicationHolder.onDisconnectBlueDeviceSucc();
    }

    @Override
    public Handler getHandler() {
        // No handler is supplied.
        return null;
    }

    @Override
    public void bind(EventData bindData, Handler handler) {
        // Assumes every EventData is a LinkClosedEvent; any other type throws ClassCastException.
        onLinkClosed((LinkClosedEvent) bindData, handler);
    }
}
