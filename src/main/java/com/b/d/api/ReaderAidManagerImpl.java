/*
 * Holds one lazily created instance that forwards AID loading, clearing and deletion to a
 * ReaderDevice; the PbocParamSetListener given to getInstance is set on that device.
 */
package com.b.d.api;

import android.content.Context;

import com.b.d.flow.ReaderDevice;
import com.chinaums.umsicc.api.emvl2.ReaderAidManager;
import com.chinaums.umsicc.api.listener.PbocParamSetListener;
import com.chinaums.umsicc.api.param.AidParam;

public class ReaderAidManagerImpl implements ReaderAidManager {

    private static ReaderAidManagerImpl instance;

    private Context context;
    private ReaderDevice manager;

    private ReaderAidManagerImpl(Context context) {
        this.context = context;
        manager = ReaderDevice.getInstance(context);
    }

    /**
     * Later calls ignore the context but still hand their listener to the device through
     * a(listener), even when the instance already exists.
     */
    public static ReaderAidManagerImpl getInstance(Context context, PbocParamSetListener listener) {
        if (instance == null) {
            instance = new ReaderAidManagerImpl(context);
        }
        instance.a(listener);
        return instance;
    }

    @Override
    public void a(PbocParamSetListener listener) {
        manager.setPbocParamListener(listener);
    }

    @Override
    public void a(AidParam aid) {
        manager.loadAid(aid);
    }

    @Override
    public void a() {
        manager.clearAids();
    }

    @Override
    public void a(String caKey) {
        manager.deleteAid(caKey);
    }

}
