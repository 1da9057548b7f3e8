package com.b.d.flow;

/**
 * Reads the industry id from field 2 of a slot, returning "0" when the field cannot be read or is
 * empty.
 */
class GetIndustryIdTask implements Runnable {
    final ReaderDevice device;
    private final int slot;

    GetIndustryIdTask(ReaderDevice device, int i) {
        this.device = device;
        this.slot = i;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            byte[] bArr = null;
            // Read errors are swallowed, so a missing field reports "0" instead of an error.
            try {
                bArr = this.device.readStoreField(this.slot, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String str = "0";
            try {
                if (bArr != null && !new String(bArr).equals("")) {
                    str = new String(bArr, "GBK");
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            this.device.emvCmdHolder.onPin(str);
        } catch (Exception e3) {
            e3.printStackTrace();
            this.device.emvCmdHolder.onError(0, "获取行业ID错误");
        }
    }
}
