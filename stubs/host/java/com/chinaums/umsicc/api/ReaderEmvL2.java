// Stand-in for the host app's interface com.chinaums.umsicc.api.ReaderEmvL2; only the members this library uses.
package com.chinaums.umsicc.api;

import com.chinaums.umsicc.api.emvl2.PbocTradeManager;
import com.chinaums.umsicc.api.emvl2.ReaderAidManager;
import com.chinaums.umsicc.api.emvl2.ReaderDolManager;
import com.chinaums.umsicc.api.emvl2.ReaderPukManager;
import com.chinaums.umsicc.api.listener.PbocParamSetListener;
import com.chinaums.umsicc.api.listener.PbocTradeListener;

public interface ReaderEmvL2 {
	void setParamSetListener(PbocParamSetListener paramSetListener);
	void setTradeListener(PbocTradeListener tradeListener);
	PbocTradeManager getTradeManager();
	ReaderAidManager getAidManager();
	ReaderDolManager getDolManager();
	ReaderPukManager getPukManager();
}
