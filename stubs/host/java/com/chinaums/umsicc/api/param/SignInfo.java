// Stand-in for the host app's signature record (com.chinaums.umsicc.api.param.SignInfo); only the
// members this library uses.
package com.chinaums.umsicc.api.param;

public class SignInfo {
	public String id;
	public String processFlag;
	public byte[] signFlowData;

	@Override
	public String toString() {
		return "SignInfo{id=" + id + ", processFlag=" + processFlag + ", signFlowData="
				+ (signFlowData == null ? 0 : signFlowData.length) + " bytes}";
	}
}
