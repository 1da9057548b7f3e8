package com.b.d.flow;

/**
 * Closes the Bluetooth link to the terminal, if one is open, and reports the disconnect.
 */
class ResetTask implements Runnable {
    final ReaderDevice owner;

    ResetTask(ReaderDevice owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (this.owner.serviceManager != null && this.owner.serviceManager.isConnected()) {
                this.owner.serviceManager.disconnect();
            }
            this.owner.serviceManager = null;
            this.owner.communicationHolder.onDisconnectBlueDeviceSucc();
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.communicationHolder.onError(0, "蓝牙断开失败！");
        }
    }
}
