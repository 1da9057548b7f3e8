// Stand-in for the host app's terminal parameters (com.chinaums.umsicc.api.param.TermParam); only the
// members this library uses.
package com.chinaums.umsicc.api.param;

import java.util.TreeMap;
import java.util.Map;

public class TermParam {
	private final Map termParam = new TreeMap();

	/** Parameter tag (Integer) to its value in hex. */
	public Map getTermParam() {
		return termParam;
	}

	@Override
	public String toString() {
		return "TermParam" + termParam;
	}
}
