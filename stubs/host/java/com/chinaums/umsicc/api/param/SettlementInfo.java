// Stand-in for the host app's settlement totals (com.chinaums.umsicc.api.param.SettlementInfo); only
// the members this library uses.
package com.chinaums.umsicc.api.param;

import java.util.TreeMap;
import java.util.Map;

public class SettlementInfo {
	private final Map settlementInfo = new TreeMap();

	/** Item tag (Integer) to its value in hex. */
	public Map getSettlementInfo() {
		return settlementInfo;
	}

	@Override
	public String toString() {
		return "SettlementInfo" + settlementInfo;
	}
}
