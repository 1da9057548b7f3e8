// Stand-in for the host app's AID parameter (com.chinaums.umsicc.api.param.AidParam); only the
// members this library uses.
package com.chinaums.umsicc.api.param;

import java.util.HashMap;
import java.util.Map;

public class AidParam {
	private final Map aidParam = new HashMap();

	/** "aidContent": one AID record in hex. */
	public Map getAidParam() {
		return aidParam;
	}
}
