// Stand-in for the host app's interface com.chinaums.umsicc.api.emvl2.PbocTradeManager; only the members this library uses.
package com.chinaums.umsicc.api.emvl2;

public interface PbocTradeManager {
	void a(boolean ksn, int cardType, byte pinType, boolean supportsOffPinEnc, String checkString, int timeout);
	void a(boolean ret, String data);
	void a(String cdata);
	void a();
	void b(String cdata);
	void b();
}
