/*
 * Reads the industry id from field 2 of a slot, which SaveIndustryIdTask writes, and hands it to
 * onPin. A failed read or an empty stored value falls back to "0", and errors outside those inner
 * blocks report error 0.
 */
package com.b.d.flow;

class GetIndustryIdTask implements Runnable {
    final ReaderDevice device;
    private final int slot;

    GetIndustryIdTask(ReaderDevice device, int slot) {
        this.device = device;
        this.slot = slot;
    }

    @Override
    public void run() {
        try {
            byte[] stored = null;
            try {
                stored = this.device.readStoreField(this.slot, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String industryId = "0";
            try {
                // The empty check decodes with the platform charset, while the kept value is
                // decoded as GBK.
                if (stored != null && !new String(stored).equals("")) {
                    industryId = new String(stored, "GBK");
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            this.device.emvCmdHolder.onPin(industryId);
        } catch (Exception e3) {
            e3.printStackTrace();
            this.device.emvCmdHolder.onError(0, "获取行业ID错误");
        }
    }
}
