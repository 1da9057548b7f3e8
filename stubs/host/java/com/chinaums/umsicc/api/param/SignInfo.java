// Stand-in for the host app's signature record (com.chinaums.umsicc.api.param.SignInfo); only the
// members this library uses.
package com.chinaums.umsicc.api.param;

public class SignInfo {
	public String id;
	public String processFlag;
	public byte[] signFlowData;
}
