/*
 * Opens the Bluetooth link to one reader and stores the resulting service manager on the owner,
 * where the other tasks fetch their modules. A malformed address is rejected with code 1. A
 * service manager that is already connected is reported as success at once; otherwise the device
 * factory is loaded by class name and the device is created.
 */
package com.b.d.flow;

import com.b.connection.param.ConnectParam;
import com.b.device.util.bluetooth.BluetoothAddressUtil;
import com.ralritro.api.DeviceFactory;

class BluetoothConnectTask implements Runnable {
    private final String address;
    final ReaderDevice owner;

    BluetoothConnectTask(ReaderDevice owner, String address) {
        this.owner = owner;
        this.address = address;
    }

    @Override
    public void run() {
        try {
            // The address is checked before anything is created, so a bad address leaves
            // deviceFactory and serviceManager untouched.
            if (!BluetoothAddressUtil.isValidAddress(this.address)) {
                this.owner.communicationHolder.onError(1, "蓝牙地址错误！");
                return;
            }

            if (this.owner.serviceManager != null && owner.serviceManager.isConnected()) {
                this.owner.communicationHolder.onOpenBlueDeviceSucc();
                return;
            }
            // The factory is found by reflection, so a missing class or a failed instantiation
            // lands in the catch block and is reported with code 13.
            Class clazz = Class.forName("com.melnonex.device.ServiceFactory");
            this.owner.deviceFactory = (DeviceFactory) clazz.newInstance();
            ConnectParam connectParam = new ConnectParam(this.address);
            connectParam.setReconnect(true);
            this.owner.serviceManager = this.owner.deviceFactory.createDevice(this.owner.context, connectParam, new BluetoothConnectListener(this));
            // Reported once createDevice returns; the link closing later is reported
            // through BluetoothConnectListener.
            this.owner.communicationHolder.onOpenBlueDeviceSucc();
        } catch (Exception e) {
            this.owner.communicationHolder.onError(13, "蓝牙连接失败！");
            e.printStackTrace();
        }

    }
}
