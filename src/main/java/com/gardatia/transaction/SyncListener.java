package com.gardatia.transaction;

import com.pos.sdk.driver.device.emv.TagData;
import com.pos.api.module.common.emv.EmvException;
import com.pos.sdk.driver.device.emv.EmvTransInfo;
import com.pos.sdk.driver.device.emv.TransactionListener;
import com.pos.sdk.driver.device.emv.TransactionProcessor;

import java.util.concurrent.TimeUnit;

/**
 * Turns the asynchronous callbacks into a blocking call for EmvDevice.readCardData. Only
 * onFallback, onError and onResult wake the waiter.
 */
class SyncListener implements TransactionListener {
    Throwable failure;
    TagData result;
    boolean done;
    private Object lock;
    final EmvDevice owner;

    SyncListener(EmvDevice owner) {
        this.owner = owner;
        this.done = false;
        this.lock = new Object();
    }

    @Override
    public void onStart(TransactionProcessor operation, EmvTransInfo result) {
    }

    @Override
    public void onOnlineRequest(TransactionProcessor operation, EmvTransInfo result) {
    }

    /**
     * Returns on notify or after at most 70 seconds, whichever comes first, so callers must
     * check done and failure rather than assume a callback arrived.
     */
    void awaitResult() throws InterruptedException {
        synchronized (this.lock) {
            this.lock.wait(TimeUnit.SECONDS.toMillis(EmvDevice.TIMEOUT_SECONDS));
        }
    }

    @Override
    public void onFallback(EmvTransInfo result) {
        synchronized (this.lock) {
            // Treated as a failure so readCardData throws instead of returning card data.
            failure = new EmvException("transfer to fallback");
            this.lock.notify();
        }
    }

    @Override
    public void onPinPrompt(TransactionProcessor operation, EmvTransInfo result) {
    }

    @Override
    public void onError(TransactionProcessor operation, Exception exception) {
        synchronized (this.lock) {
            failure = exception;
            this.lock.notify();
        }
    }

    @Override
    public void onConfirmPrompt(TransactionProcessor operation, EmvTransInfo result) {
    }

    @Override
    public void onResult(boolean success, EmvTransInfo result, boolean online) {
        synchronized (this.lock) {
            // done follows the success flag, but the TagData is stored either way.
            this.done = success;
            this.result = new TagData(result.getCardNo(),
                    result.getInterfaceDeviceSerialNumber(),
                    result.getCardSequenceNumber(),
                    result.getCardExpirationDate());
            this.lock.notify();
        }
    }
}
