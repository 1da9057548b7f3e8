/*
 * Runnable that adds, removes or clears AIDs in the EMV kernel and then reports the outcome to the
 * driver. It first needs a ready device, then a non-empty hex AID for every operation except
 * REMOVE_ALL.
 */
package com.b.swipe.core;

import com.ralritro.api.AppConstants;
import com.pos.sdk.util.ByteConverter;
import com.pos.sdk.driver.device.emv.EmvKernel;
import com.chinaums.umsswipe.api.UMSSwipeBasic;

class AidUpdateTask implements Runnable {
  final UMSSwipeBasic.Operation operation;
  final String aid;
  final NewlandPosDriver device;

  AidUpdateTask(NewlandPosDriver device, UMSSwipeBasic.Operation op, String aid) {
    this.device = device;
    operation = op;
    this.aid = aid;
  }

  public void run() {
    try {
      if (!device.isDeviceReady()) {
        device.postNotReady();
        return;
      }

      EmvKernel emv = (EmvKernel)device.device.getModule(AppConstants.COMMON_EMV);

      // A null or empty AID is rejected with an error only; no update result is posted in that
      // case.
      if ((!UMSSwipeBasic.Operation.REMOVE_ALL.equals(operation)) && ((null == aid) || ("".equals(aid)))) {
        device.postError(UMSSwipeBasic.ErrorCode.INPUT_INVALID, "W4W'更新AID时，传入的aid数据为空");
        return;
      }

      switch (operation) {
      case REMOVE_ALL:
        emv.clearAids();
        break;
      case REMOVE:
        emv.removeAid(ByteConverter.hexToBytes(aid));
        break;
      case ADD:
        emv.addAid(ByteConverter.hexToBytes(aid));
      }

    } catch (Exception exception)
    {
      device.postError(UMSSwipeBasic.ErrorCode.INPUT_INVALID, "更新AID时出现异常");

      device.postAidUpdateResult(false);
      return;
    }
    device.postAidUpdateResult(true);
  }
}
