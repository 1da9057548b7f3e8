/*
 * Opens a secure Bluetooth link to one address for the driver and reports each outcome through the
 * driver's post methods, holding the monitor of the driver's current state value. An already
 * connected device only re-posts ready, an empty address posts a disconnect and an input error,
 * and a new device posts ready, sets STATE_CONNECTED, then reads the battery.
 */
package com.b.swipe.core;

import com.chinaums.umsswipe.api.UMSSwipeBasic.BatteryStatus;
import com.chinaums.umsswipe.api.UMSSwipeBasic.ErrorCode;
import com.b.connection.param.ConnectParam;

class BluetoothConnector implements Runnable
{
	final String mac;
	final String name;
	final NewlandPosDriver service;

	BluetoothConnector(NewlandPosDriver service, String mac, String name)
	{
		this.service = service;
		this.mac = mac;
		this.name = name;
	}

	@Override
	public void run()
	{
		synchronized (service.state)
		{
			if ((ConnectionState.STATE_CONNECTED == service.state) && (service.device != null) && (service.device.isConnected()))
			{
				service.postDeviceReady();
				return;
			}
			try
			{
				if ((null == mac) || ("".equals(mac)))
				{
					service.postDeviceDisconnected();
					service.postError(ErrorCode.INPUT_INVALID, "蓝牙地址错误");

					return;
				}
				ConnectParam target = new ConnectParam(mac);
				target.setSecure(true);

				// The callback lets a later link-closed event mark the driver disconnected.
				service.device = service.deviceFactory.createDevice(service.context, target, new BluetoothConnectCallback(this));
				if (service.device == null)
				{
					// A null device returns with nothing posted.
					return;

				}

				service.postDeviceReady();
				service.state = ConnectionState.STATE_CONNECTED;
				System.out.println("connect to bt device success! name: " + name + " mac:" + mac);
				try
				{
					service.batteryLevel = service.getBatteryChargeState();
					// A passing check reports only a LOW status; a failing one posts the status
					// plus a low-charge error.
					if (service.checkBattery())
					{
						if (service.batteryStatus == BatteryStatus.LOW)
						{
							service.postBatteryEvent(service.batteryStatus);
						}
					}
					else
					{
						service.postBatteryEvent(service.batteryStatus);
						service.postError(ErrorCode.UNKNOWN, "电量很低，无法保证正常交易，请充电");
					}
				}
				catch (Exception e)
				{
					// A battery read failure is only logged; the driver stays STATE_CONNECTED.
					e.printStackTrace();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				service.postDeviceDisconnected();
			}
		}
	}
}
