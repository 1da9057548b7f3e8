/*
 * Keeps a single lazily built instance that forwards Puk requests directly to the ReaderDevice
 * returned by ReaderDevice.getInstance. Only the first context given to getInstance is used; later
 * contexts are ignored.
 */
package com.b.d.api;

import android.content.Context;

import com.b.d.flow.ReaderDevice;
import com.chinaums.umsicc.api.emvl2.ReaderPukManager;
import com.chinaums.umsicc.api.listener.PbocParamSetListener;
import com.chinaums.umsicc.api.param.PukParam;

public class PukManager implements ReaderPukManager {

    private Context context;
    private ReaderDevice controller;
    private static PukManager instance;
    private PukManager(Context context)
    {
        this.context = context;
        this.controller = ReaderDevice.getInstance(context);
    }

    public static PukManager getInstance(Context context, PbocParamSetListener paramSetListener)
    {
        if (null == instance) {
            instance = new PukManager(context);
        }
        // Runs on every call, so the latest caller's listener, even a null one, replaces the
        // controller's current listener.
        instance.setParamSetListener(paramSetListener);
        return instance;
    }

    @Override
    public void setParamSetListener(PbocParamSetListener paramSetListener) {
        controller.setPbocParamListener(paramSetListener);
    }

    @Override
    public void selectPuk(int offset) {
        // The offset is passed to the device unchanged.
        controller.selectPuk(offset);
    }

    @Override
    public void loadPuk(PukParam param) {
        controller.loadPuk(param);
    }

    @Override
    public void loadPukKey(String index, byte commd) {
        // The index string and command byte go to the device unchanged.
        controller.loadPukKey(index, commd);
    }
}
