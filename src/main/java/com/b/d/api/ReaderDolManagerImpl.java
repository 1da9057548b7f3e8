/*
 * Holds one lazily created instance that forwards DOL requests and responses, each tagged with a
 * DolType, to a ReaderDevice, while a() and b() have empty bodies. The listener is registered
 * through setPbocParamListener, the same device call the AID manager uses.
 */
package com.b.d.api;

import android.content.Context;

import com.b.d.flow.ReaderDevice;
import com.chinaums.umsicc.api.emvl2.ReaderDolManager;
import com.chinaums.umsicc.api.emvl2.ReaderDolManager.DolType;
import com.chinaums.umsicc.api.listener.PbocParamSetListener;

public class ReaderDolManagerImpl implements ReaderDolManager {

    private static ReaderDolManagerImpl instance;

    private Context context;
    private ReaderDevice manager;

    private ReaderDolManagerImpl(Context context) {
        this.context = context;
        manager = ReaderDevice.getInstance(context);
    }

    /**
     * The context counts only on the first call; every call passes its listener to the device
     * again.
     */
    public static ReaderDolManagerImpl getInstance(Context context, PbocParamSetListener listener) {
        if (instance == null) {
            instance = new ReaderDolManagerImpl(context);
        }
        instance.a(listener);
        return instance;
    }

    @Override
    public void a(PbocParamSetListener listener) {
        manager.setPbocParamListener(listener);
    }

    @Override
    public void a(DolType dol, String keyList) {
        manager.processDolRequest(dol, keyList);
    }

    @Override
    public void b(DolType dol, String dolData) {
        manager.processDolResponse(dol, dolData);
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }

}
