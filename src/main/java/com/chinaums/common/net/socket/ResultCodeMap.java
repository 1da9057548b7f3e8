/*
 * Static lookup from the nine two-character reply codes 91 to 99 to integer codes 1021 to 1029,
 * filled once when the class loads.
 */
package com.chinaums.common.net.socket;

import java.util.HashMap;

/** 应答码转换器。例如：96转换成1023 */
public class ResultCodeMap {

	private static final String CODE_94 = "94";
	private static final String CODE_95 = "95";
	private static final String CODE_96 = "96";
	private static final String CODE_97 = "97";
	private static final String CODE_98 = "98";
	private static final String CODE_99 = "99";
	private static final String CODE_91 = "91";
	private static final String CODE_92 = "92";
	private static final String CODE_93 = "93";

	/**
	 * Any code not in the table, for example "00", returns null, as does a null code.
	 */
	public static Integer getResultCode(String code) {
		return codeMap.get(code);
	}

	/**
	 * Filled by the static block below before any call to getResultCode can run.
	 */
	private static HashMap<String, Integer> codeMap = new HashMap<String, Integer>();
	static {
		codeMap.put(CODE_94, 1021);
		codeMap.put(CODE_95, 1022);
		codeMap.put(CODE_96, 1023);
		codeMap.put(CODE_97, 1024);
		codeMap.put(CODE_98, 1025);
		codeMap.put(CODE_99, 1026);
		codeMap.put(CODE_91, 1027);
		codeMap.put(CODE_92, 1028);
		codeMap.put(CODE_93, 1029);
	}

}
