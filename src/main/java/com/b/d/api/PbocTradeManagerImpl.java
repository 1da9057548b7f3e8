/*
 * Exposes the PBOC trade steps through one lazily created instance that forwards each call, with
 * its arguments unchanged, to a ReaderDevice: starting a trade, handing back the online response,
 * completing, finishing, contactless pay and balance query. Nothing is returned here, since every
 * method is void.
 */
package com.b.d.api;

import android.content.Context;

import com.b.d.flow.ReaderDevice;
import com.chinaums.umsicc.api.emvl2.PbocTradeManager;
import com.chinaums.umsicc.api.listener.PbocTradeListener;

public class PbocTradeManagerImpl implements PbocTradeManager {

    private static PbocTradeManagerImpl instance;

    private Context context;
    private ReaderDevice manager;

    private PbocTradeManagerImpl(Context context) {
        this.context = context;
        manager = ReaderDevice.getInstance(context);
    }

    /**
     * Only the first call's context creates the instance and its device; every call, first or not,
     * passes the given trade listener to that device again.
     */
    public static PbocTradeManagerImpl getInstance(Context context, PbocTradeListener listener) {
        if (instance == null) {
            instance = new PbocTradeManagerImpl(context);
        }
        instance.registerListener(listener);
        return instance;
    }

    private void registerListener(PbocTradeListener listener) {
        manager.setPbocTradeListener(listener);
    }

    @Override
    public void a(boolean ksn, int cardType, byte pinType, boolean supportsOffPinEnc, String checkString, int timeout) {
        manager.startTrade(ksn, cardType, pinType, supportsOffPinEnc, checkString, timeout);
    }

    @Override
    public void a(boolean ret, String data) {
        manager.handleOnlineResponse(ret, data);
    }

    @Override
    public void a(String cdata) {
        manager.completeTrade(cdata);
    }

    @Override
    public void a() {
        manager.finishTransaction();
    }

    @Override
    public void b(String cdata) {
        manager.contactlessPay(cdata);
    }

    @Override
    public void b() {
        manager.queryBalance();
    }

}
