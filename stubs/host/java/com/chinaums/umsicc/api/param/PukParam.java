// Stand-in for the host app's CA public key parameter (com.chinaums.umsicc.api.param.PukParam); only
// the members this library uses.
package com.chinaums.umsicc.api.param;

import java.util.HashMap;
import java.util.Map;

public class PukParam {
	private final Map pukParam = new HashMap();

	/** "PukContent": the key as hex TLV (9F06 RID, 9F22 index, DF02 modulus, DF03-DF07). */
	public Map getPukParam() {
		return pukParam;
	}
}
