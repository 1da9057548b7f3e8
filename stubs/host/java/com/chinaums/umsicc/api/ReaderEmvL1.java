// Stand-in for the host app's interface com.chinaums.umsicc.api.ReaderEmvL1; only the members this library uses.
package com.chinaums.umsicc.api;

import com.chinaums.umsicc.api.listener.EmvL1CmdListener;
import com.chinaums.umsicc.api.param.FlowRecord;
import com.chinaums.umsicc.api.param.SettlementInfo;
import com.chinaums.umsicc.api.param.SignInfo;
import com.chinaums.umsicc.api.param.TermParam;
import com.chinaums.umsicc.api.param.print.pix.BaseFontPix;

import java.util.List;

public interface ReaderEmvL1 {
	enum KeyType {
		MASTER, MASTER_CONTROL, PIN, MAC, TRACK
	}

	enum MacAlgType {
		CBC, ECB
	}

	enum RequestCardType {
		MAGNETIC_CARD, IC_CARD, MAGNETIC_IC_CARD, RF_CARD, MAGNETIC_IC_RF_CARD
	}

	void a(EmvL1CmdListener listener);
	void a();
	void b();
	void a(int timeout, TermParam termParam);
	void a(int cardType);
	void a(int flag, int dataLen, String plainPin, String macKey, KeyType keyType);
	void b(int timeout);
	void a(int timeout, byte[] macData, MacAlgType algType);
	void a(int time, String prompt, int transType, int amount, boolean supportStand, RequestCardType cardType);
	void a(int time, String prompt, int transType, int amount, boolean supportStand);
	void c();
	void d();
	void a(String inData);
	void e();
	void c(int time);
	void d(int time);
	void a(int time, String voidFlag);
	void e(int time);
	void a(int time, FlowRecord flowRecord);
	void b(int time, String sysTraceAuditNum);
	void a(int time, int flag);
	void f(int time);
	void b(int flag, FlowRecord flowRecord);
	void g(int time);
	void c(int flag, FlowRecord flowRecord);
	void c(int flag, String sysTraceAuditNum);
	void b(int flag, int status);
	void h(int idx);
	void i(int keyIdx);
	void d(int keyIdx, String sn);
	void j(int idx);
	void e(int idx, String batchNo);
	void a(int i, int time, String text, boolean display, int contentLines);
	void a(int time, SettlementInfo settlementInfo);
	void k(int time);
	void l(int i);
	void m(int idx);
	void a(int time, SignInfo signInfo);
	void f(int time, String serialNo);
	void n(int time);
	void c(int time, int index);
	void b(int keyIdx, SignInfo signInfo);
	void g(int keyIdx, String industryId);
	void o(int time);
	void p(int time);
	void q(int keyIdx);
	void a(int time, byte[] data);
	void r(int time);
	void s(int idx);
	void h(int keyIdx, String time);
	void t(int keyIdx);
	void u(int idx);
	void v(int idx);
	void d(int idx, FlowRecord flowRecord);
	void i(int idx, String voidFlag);
	void d(int idx, int status);
	void w(int idx);
	void x(int idx);
	void f();
	void g();
	void a(BaseFontPix baseFontPix);
	void a(int height, List list);
}
