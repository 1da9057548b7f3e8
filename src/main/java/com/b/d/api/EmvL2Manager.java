/*
 * Implements ReaderEmvL2 by storing a context and two listeners and passing them to a manager's
 * getInstance on every getter call. The trade listener goes to the trade manager; the parameter
 * listener goes to the Aid, Dol and Puk managers. Set the listeners before calling a getter,
 * because a setter on its own does not reach a manager that has already been obtained.
 */
package com.b.d.api;

import android.content.Context;

import com.chinaums.umsicc.api.ReaderEmvL2;
import com.chinaums.umsicc.api.emvl2.PbocTradeManager;
import com.chinaums.umsicc.api.emvl2.ReaderAidManager;
import com.chinaums.umsicc.api.emvl2.ReaderDolManager;
import com.chinaums.umsicc.api.emvl2.ReaderPukManager;
import com.chinaums.umsicc.api.listener.PbocParamSetListener;
import com.chinaums.umsicc.api.listener.PbocTradeListener;

public class EmvL2Manager implements ReaderEmvL2 {
    Context context;
    PbocParamSetListener paramSetListener;
    PbocTradeListener tradeListener;

    public EmvL2Manager(Context context)
    {
        super();
        this.context = context;
    }

    @Override
    public void setParamSetListener(PbocParamSetListener paramSetListener) {
        this.paramSetListener = paramSetListener;
    }

    @Override
    public void setTradeListener(PbocTradeListener tradeListener) {
        this.tradeListener = tradeListener;
    }

    @Override
    public PbocTradeManager getTradeManager() {
        return PbocTradeManagerImpl.getInstance(context, this.tradeListener);
    }

    @Override
    public ReaderAidManager getAidManager() {
        return ReaderAidManagerImpl.getInstance(context, this.paramSetListener);
    }

    @Override
    public ReaderDolManager getDolManager() {
        return ReaderDolManagerImpl.getInstance(this.context, this.paramSetListener);
    }

    @Override
    public ReaderPukManager getPukManager() {
        // PukManager keeps one instance per process, so each call here reapplies this object's
        // listener, null included, to the shared device controller.
        return PukManager.getInstance(context, this.paramSetListener);
    }
}
