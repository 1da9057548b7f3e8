// Stand-in for the host app's interface com.chinaums.umsicc.api.emvl2.ReaderPukManager; only the members this library uses.
package com.chinaums.umsicc.api.emvl2;

import com.chinaums.umsicc.api.listener.PbocParamSetListener;
import com.chinaums.umsicc.api.param.PukParam;

public interface ReaderPukManager {
	void setParamSetListener(PbocParamSetListener paramSetListener);
	void selectPuk(int offset);
	void loadPuk(PukParam param);
	void loadPukKey(String index, byte commd);
}
