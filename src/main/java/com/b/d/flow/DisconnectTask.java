/*
 * Disconnects through the owner's service manager when it reports a live connection; with no
 * manager or no connection, onDisconnectBlueDeviceSucc is reported straight away.
 */
package com.b.d.flow;

/**
 * Closes the Bluetooth link to the terminal, if one is open; the host hears the disconnect either way.
 */
class DisconnectTask implements Runnable {
    final ReaderDevice owner;

    DisconnectTask(ReaderDevice owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // The link-closed event of an open link reaches BluetoothConnectListener, which reports it.
            if (this.owner.serviceManager != null && this.owner.serviceManager.isConnected()) {
                this.owner.serviceManager.disconnect();
            } else {
                // The null test comes first, so a missing serviceManager reports success here
                // rather than throwing into the catch.
                this.owner.communicationHolder.onDisconnectBlueDeviceSucc();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed isConnected or disconnect call reports onError code 0 instead.
            this.owner.communicationHolder.onError(0, "蓝牙断开失败！");
        }
    }
}
