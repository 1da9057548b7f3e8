/*
 * Sends a firmware image to the device manager module in 1024-byte blocks, marking the first block
 * START and the rest UPDATING, then closes with an END step carrying no data. Progress goes to the
 * driver as STARTING, then LOADING with a percentage after each block, then FINISHED or FAILED
 * from the END result; any exception also ends in FAILED.
 */
package com.b.swipe.core;

import com.chinaums.umsswipe.api.UMSSwipeBasic;

import com.ralritro.api.AppConstants;
import com.ralritro.device.DeviceController;
import com.pos.sdk.module.impl.manager.ResultCode;
import com.ralritro.device.ProcessStage;

import java.io.ByteArrayInputStream;

class FirmwareUpdateTask implements Runnable
{
	final NewlandPosDriver device;
	final byte[] firmware;

	FirmwareUpdateTask(NewlandPosDriver driver, byte[] firmwareData)
	{
		device = driver;
		firmware = firmwareData;
	}
	
	public void run()
	{
		DeviceController ctl = (DeviceController) device.device.getModule(AppConstants.COMMON_DEVICEMANAGER);
		int nLen=0, nSTotal=0, nCurLen=firmware.length;
		byte[] bBuffer = new byte[1024];
		ByteArrayInputStream inFile = null;
		boolean isFirst = true;
		inFile = new ByteArrayInputStream(firmware);
		device.postUpgradeInfo(UMSSwipeBasic.UpgradeFirmwareInfo.STARTING, "0");
		
		try {
			// the image is sent in blocks of 1024 bytes, the last one may be shorter
			while( (nLen = inFile.read(bBuffer)) != -1)
			{
				ProcessStage stage = isFirst ? ProcessStage.START : ProcessStage.UPDATING;

				if(nLen == 1024)
				{
					ctl.process(stage, bBuffer);
					isFirst = false;
					nSTotal += nLen;
				}
				else
				{
					// The final short block is copied to an exact-size array so that stale bytes
					// left in the buffer from the previous block are not sent.
					byte[] bData = new byte[nLen];
					System.arraycopy(bBuffer, 0, bData, 0, bData.length);
					ctl.process(stage, bData);
					nSTotal += nLen;
				}
				// Percentage of bytes sent so far: for a 2500-byte image the blocks give about
				// 40.96, 81.92 and 100.0. An empty image skips the loop and goes straight to END.
				float nfPos =((float)nSTotal) / (nCurLen) *100;
				String strPos = String.valueOf( nfPos );
				device.postUpgradeInfo(UMSSwipeBasic.UpgradeFirmwareInfo.LOADING, strPos );
			}
			byte[] data = null;
			
			if(ctl.process(ProcessStage.END, data).getResultCode() == ResultCode.SUCCESS)
			{
				device.postUpgradeInfo(UMSSwipeBasic.UpgradeFirmwareInfo.FINISHED, "100");
			}
			else{
				device.postUpgradeInfo(UMSSwipeBasic.UpgradeFirmwareInfo.FAILED, "固件更新失败");
			}
		} catch (Exception e1) {
			e1.printStackTrace();

			device.postUpgradeInfo(UMSSwipeBasic.UpgradeFirmwareInfo.FAILED, "固件更新失败");
		}
	}

}
