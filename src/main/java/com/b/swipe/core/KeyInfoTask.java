package com.b.swipe.core;

import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.ralritro.api.AppConstants;
import com.ralritro.info.SecurityController;

import java.util.Hashtable;

/** <b>KeyInfoTask</b> async worker that retrieves the device id and KSNs. */
class KeyInfoTask implements Runnable {
    final NewlandPosDriver session;

    KeyInfoTask(NewlandPosDriver ref) {
        session = ref;
    }

    /**
     * Posts not-ready and stops if the device is unavailable. Any exception is printed and posted
     * as COMM_ERROR.
     */
    @Override
    public void run() {
		try {
			if (!session.isDeviceReady()) {
				session.postNotReady();
				return;
			}
			SecurityController security = (SecurityController) session.device.getModule(AppConstants.COMMON_SECURITY);
			Hashtable data = new Hashtable();
			// Kept on the session as well as posted, because other tasks read session.deviceInfo.
			session.deviceInfo = security.getDeviceInfo();
			data.put(DeviceInfoKey.device_id.getKey(), session.deviceInfo.getCsn());
			data.put(DeviceInfoKey.trackKsn.getKey(), session.deviceInfo.getTrackKsn());
			data.put(DeviceInfoKey.pbocKsn.getKey(), session.deviceInfo.getPbocKsn());
			data.put(DeviceInfoKey.pinKsn.getKey(), session.deviceInfo.getPinKsn());
			session.postKsn(data);
		} catch (Exception e) {
			e.printStackTrace();
			session.postError(UMSSwipeBasic.ErrorCode.COMM_ERROR, "获取设备信息失败！");
		}
	}
}
