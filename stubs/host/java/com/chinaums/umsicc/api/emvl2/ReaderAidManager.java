// Stand-in for the host app's interface com.chinaums.umsicc.api.emvl2.ReaderAidManager; only the members this library uses.
package com.chinaums.umsicc.api.emvl2;

import com.chinaums.umsicc.api.listener.PbocParamSetListener;
import com.chinaums.umsicc.api.param.AidParam;

public interface ReaderAidManager {
	void a(PbocParamSetListener listener);
	void a(AidParam aid);
	void a();
	void a(String caKey);
}
