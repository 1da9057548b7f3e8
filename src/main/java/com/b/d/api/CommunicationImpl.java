/*
 * Implements the Communication interface as pass-through calls on one ReaderDevice; connection
 * data and the CommunicationListener go to the device unchanged, and no connection state is held
 * here.
 */
package com.b.d.api;

import android.content.Context;

import com.b.d.flow.ReaderDevice;
import com.chinaums.umsicc.api.Communication;
import com.chinaums.umsicc.api.listener.CommunicationListener;

/**
 * a() and c() do nothing. b() and a(String) forward to the ReaderDevice from getInstance.
 */
public class CommunicationImpl implements Communication {

    private ReaderDevice manager;
    Context context;

    public CommunicationImpl(Context context) {
        this.context = context;
        // Fetched once, so later connect, disconnect and listener calls all reach this same device
        // object.
        manager = ReaderDevice.getInstance(context);
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
        manager.disconnect();
    }

    @Override
    public void c() {
    }

    @Override
    public void a(String data) {
        manager.connect(data);
    }

    @Override
    public void a(CommunicationListener listener) {
        manager.setCommunicationListener(listener);
    }


}
