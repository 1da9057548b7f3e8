// Stand-in for the host app's interface com.chinaums.umsicc.api.emvl2.ReaderDolManager; only the members this library uses.
package com.chinaums.umsicc.api.emvl2;

import com.chinaums.umsicc.api.listener.PbocParamSetListener;

public interface ReaderDolManager {
	/** The data object lists of the contact (PBOC) and the contactless (QPBOC) kernel. */
	enum DolType {
		PBOC, QPBOC
	}

	void a(PbocParamSetListener listener);
	void a(DolType dol, String keyList);
	void b(DolType dol, String dolData);
	void a();
	void b();
}
