package com.b.d.api;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.chinaums.umsicc.api.ReaderEmvL1;
import com.chinaums.umsicc.api.listener.CommunicationListener;
import com.chinaums.umsicc.api.listener.EmvL1CmdListener;
import com.chinaums.umsicc.api.listener.PbocParamSetListener;
import com.chinaums.umsicc.api.listener.PbocTradeListener;
import com.chinaums.umsicc.api.emvl2.ReaderDolManager;
import com.chinaums.umsicc.api.param.AidParam;
import com.chinaums.umsicc.api.param.PukParam;
import com.chinaums.umsicc.api.param.FlowRecord;
import com.chinaums.umsicc.api.param.SettlementInfo;
import com.chinaums.umsicc.api.param.SignInfo;
import com.chinaums.umsicc.api.param.TermParam;
import com.chinaums.umsicc.api.param.print.MPosPrintLine;
import com.chinaums.umsicc.api.param.print.pix.BaseFontPix;
import com.pos.sdk.util.ByteConverter;
import com.pos.terminal.standin.Card;
import com.pos.terminal.standin.TerminalStandIn;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the host app of the reader driver against the terminal stand-in and prints every listener
 * callback with its arguments. The jobs run in the order given:
 * mvn -B -q test -Dtest=ReaderExample -Djobs=connect,info,status,setParams,getParams,display,disconnect
 * Jobs: connect, disconnect, info, status, setParams (-Dparams=5F0E=3031,...), getParams,
 * loadKey (-DkeyType=MASTER -Dkey=hex -Dkcv=hex, or as the job loadKey:TYPE:hex:kcv), pin (-Dkeys=123456), mac (-Ddata=hex), card, swipe
 * (-Dcard=SWIPED|INSERTED|TAPPED presents a card first), powerOn, apdu (-Dapdu=hex), slot, powerOff,
 * display (-Dtext=...). -Dmac names the terminal's Bluetooth address.
 * Printer: print (-Dcopies=2 -Dtext=...; the tear prompt is confirmed), printerStatus, stopPrint, font.
 * EMV level 2: addAid / deleteAid (-Daid=hex), clearAids, loadPuk (-Dpuk=hex TLV), selectPuk (-Doffset=0),
 * loadPukKey (-Drid=hex -Dindex=n), dolRequest / dolResponse (-Ddol=hex tag list), trade (-Damount=cents,
 * -Dkeys=PIN typed), online (-Dresponse=hex TLV, e.g. 8A023030), complete, finish (the card is taken out),
 * qpboc (-Damount=cents), balance; -Dbalance=cents (12 digits) gives the presented card electronic cash.
 * A trade: -Dcard=INSERTED -Djobs=connect,addAid,loadKey,pinKey,card,trade,online,complete,finish
 * (pinKey loads -Dpinkey=hex -Dpinkcv=hex under the main key of loadKey).
 * Record jobs (-Dslot=n, default 1): saveVoid (-Dvoid=...), getVoid, clearVoid; saveFlow, updateFlow,
 * saveOffline, saveFailed (-Dtrace=000001 -Damount=100), flowCount, getFlow (-Dtrace), getFlowNo (-Dno=1),
 * clearFlow, and the same with Offline and Failed, plus listFailed; setSerial (-Dserial=000001), serial,
 * setBatch (-Dbatch=000001), batch; saveSettlement (-Dsettlement=5F20=0100,...), settlement,
 * clearSettlement; saveSign, updateSign (-Did=000001 -Dflag=1 -Dsign=hex), signCount, getSign (-Did),
 * getSignNo (-Dno), clearSign; saveIndustry (-Dindustry=...), industry, clearIndustry; verification
 * (after loadKey with -DkeyType=MASTER_CONTROL), saveCert (-Dcert=hex), cert, clearCert;
 * saveScript (-Dscript=...), script, clearScript.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderExample {
	/**
	 * Total listener callbacks so far, and it only grows; the job loop snapshots it before each
	 * job and waits for it to change.
	 */
	private int callbacks;
	/**
	 * A field rather than a local because both the test method and run use it; it is set before
	 * the first job runs.
	 */
	private EmvL2Manager emvL2;

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The permission is granted on the Robolectric application before any driver object is
		// built.
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		String mac = System.getProperty("mac", "00:11:22:33:44:55");
		try (TerminalStandIn terminal = new TerminalStandIn().attachBluetooth(mac)) {
			if (System.getProperty("card") != null) {
				// The card is presented once, before any job, so the card, trade and qpboc jobs
				// find it in place; -Dcard must be exactly a Card.Presented name such as INSERTED,
				// or valueOf throws.
				terminal.cards.present(new Card().presented(Card.Presented.valueOf(System.getProperty("card"))));
				if (System.getProperty("balance") != null) {
					// The balance is stored only when a card was presented; the hex string becomes
					// the tag's bytes, e.g. 000000001000 gives the six bytes 00 00 00 00 10 00.
					terminal.cards.card.tags.put(0x9F79, ByteConverter.hexToBytes(System.getProperty("balance")));
				}
			}
			CommunicationImpl communication = new CommunicationImpl(app);
			ReaderEmvL1Impl reader = new ReaderEmvL1Impl(app);
			emvL2 = new EmvL2Manager(app);
			// Every object gets its own printing proxy, so whichever one raises a callback, it is
			// printed with its interface name and counted.
			communication.a(printing(CommunicationListener.class));
			reader.a(printing(EmvL1CmdListener.class));
			emvL2.setParamSetListener(printing(PbocParamSetListener.class));
			emvL2.setTradeListener(printing(PbocTradeListener.class));
			// The returned managers are dropped here; the jobs fetch them again on every use.
			emvL2.getTradeManager();
			emvL2.getAidManager();
			// The list is split on commas with no trimming, so "connect, info" makes a job " info"
			// that falls through as unknown.
			for (String job : System.getProperty("jobs", "connect,info,status,getParams,disconnect").split(",")) {
				System.out.println("job " + job);
				// The wait below ends on the first callback after this snapshot; later callbacks
				// of the same job may print during the next job's wait instead.
				int before = callbacks;
				run(job, mac, terminal, communication, reader);
				// A job that never calls back costs the full 15 seconds before the next job
				// starts.
				for (long end = System.currentTimeMillis() + 15000; callbacks == before && System.currentTimeMillis() < end; ) {
					// idle() runs the tasks already posted to the main looper, which is where
					// Robolectric delivers them; the 10 ms sleep gives other threads time to post
					// more.
					shadowOf(Looper.getMainLooper()).idle();
					Thread.sleep(10);
				}
			}
		}
	}

	/**
	 * Turns one job into one driver call. A job may carry colon-separated arguments:
	 * loadKey:PIN:hex:kcv gives the key type, key and check value in args[1] to args[3], and any
	 * missing part falls back to its property. The switch looks only at args[0], so "status:x"
	 * still runs status, but records receives the whole job, so "getVoid:x" is unknown.
	 */
	private void run(String job, String mac, TerminalStandIn terminal, CommunicationImpl communication, ReaderEmvL1Impl reader) {
		String[] args = job.split(":");
		switch (args[0]) {
			case "connect": communication.a(mac); break;
			case "disconnect": communication.b(); break;
			case "info": reader.b(); break;
			case "status": reader.a(); break;
			case "setParams":
				TermParam param = new TermParam();
				// Each item is TAG=value with a hex tag, e.g. 5F0E=3031 stores key 0x5F0E with
				// value "3031"; an item without '=' throws ArrayIndexOutOfBoundsException.
				for (String item : System.getProperty("params", "5F0E=3031").split(",")) {
					param.getTermParam().put(Integer.parseInt(item.split("=")[0], 16), item.split("=")[1]);
				}
				reader.a(60, param);
				break;
			case "getParams": reader.a(60); break;
			case "loadKey":
				// Each value is taken from the job's argument first, then its property, then the
				// default, e.g. loadKey:MASTER_CONTROL takes the key from -Dkey and the check
				// value from -Dkcv, which is empty by default.
				reader.a(1, 0, args.length > 2 ? args[2] : System.getProperty("key", "11111111111111112222222222222222"),
						args.length > 3 ? args[3] : System.getProperty("kcv", ""),
						ReaderEmvL1.KeyType.valueOf(args.length > 1 ? args[1] : System.getProperty("keyType", "MASTER")));
				break;
			case "pin":
				terminal.press(System.getProperty("keys", "123456\n"));
				reader.b(60);
				break;
			case "mac": reader.a(0, ByteConverter.hexToBytes(System.getProperty("data", "0102030405060708")), ReaderEmvL1.MacAlgType.ECB); break;
			// The same arguments as swipe, with the card type added as the last argument.
			case "card": reader.a(100, "消费", 30000, 0, false, ReaderEmvL1.RequestCardType.MAGNETIC_IC_RF_CARD); break;
			case "swipe": reader.a(100, "消费", 30000, 0, false); break;
			case "powerOn": reader.c(); break;
			case "apdu": reader.a(System.getProperty("apdu", "00A404000E315041592E5359532E4444463031")); break;
			case "slot": reader.e(); break;
			case "powerOff": reader.d(); break;
			case "display": reader.a(0, 5, System.getProperty("text", "欢迎"), true, 1); break;
			case "pinKey":
				reader.a(1, 0, System.getProperty("pinkey", "088CAED653BCAAA368FCC0118AD7D337"),
						System.getProperty("pinkcv", "E18DE25E"), ReaderEmvL1.KeyType.PIN);
				break;
			case "print":
				// The keypress is queued before printing starts, so it is already waiting when the
				// tear prompt comes.
				terminal.press("\r");
				List<MPosPrintLine> lines = new ArrayList<MPosPrintLine>();
				for (String text : System.getProperty("text", "商户名称: 测试商户,金额: 12.00").split(",")) {
					// Each comma-separated piece of -Dtext becomes its own line, so the default
					// prints two lines and text can never hold a comma.
					lines.add(new MPosPrintLine(0, 1, 1, text));
				}
				reader.a(Integer.parseInt(System.getProperty("copies", "2")), lines);
				break;
			case "printerStatus": reader.g(); break;
			case "stopPrint": reader.f(); break;
			case "font": reader.a(new BaseFontPix()); break;
			case "addAid":
				AidParam aid = new AidParam();
				// The AID goes in as TLV with tag 9F06 and a length byte fixed at 08, which
				// matches the 8-byte default; deleteAid below takes the bare AID instead.
				aid.getAidParam().put("aidContent", "9F0608" + System.getProperty("aid", "A000000333010101"));
				emvL2.getAidManager().a(aid);
				break;
			case "deleteAid": emvL2.getAidManager().a(System.getProperty("aid", "A000000333010101")); break;
			case "clearAids": emvL2.getAidManager().a(); break;
			case "loadPuk":
				PukParam puk = new PukParam();
				// -Dpuk replaces the whole TLV string, not single tags.
				puk.getPukParam().put("PukContent", System.getProperty("puk", "9F0605A0000003339F220108DF020411223344"
						+ "DF030455667788DF040103DF05083230333031323331DF060101DF070101"));
				emvL2.getPukManager().loadPuk(puk);
				break;
			case "selectPuk": emvL2.getPukManager().selectPuk(Integer.parseInt(System.getProperty("offset", "0"))); break;
			case "loadPukKey":
				// Byte.parseByte reads a decimal index, so "8" is 8 and anything above 127 throws
				// NumberFormatException.
				emvL2.getPukManager().loadPukKey(System.getProperty("rid", "A000000333"), Byte.parseByte(System.getProperty("index", "8")));
				break;
			// -Ddol is a run of tags written back to back; the default holds the two tags 9F02 and
			// 9F03.
			case "dolRequest": emvL2.getDolManager().a(ReaderDolManager.DolType.PBOC, System.getProperty("dol", "9F029F03")); break;
			case "dolResponse": emvL2.getDolManager().b(ReaderDolManager.DolType.PBOC, System.getProperty("dol", "9F269F36")); break;
			case "trade":
				// The PIN is queued before the trade starts, because the trade asks for it while
				// it runs.
				terminal.press(System.getProperty("keys", "123456\n"));
				// The amount is in cents and parsed as an int, so the default 1234 is 12.34; text
				// that is not a number throws.
				emvL2.getTradeManager().a(true, Integer.parseInt(System.getProperty("amount", "1234")), (byte) 0, false, "", 60);
				break;
			case "online": emvL2.getTradeManager().a(true, System.getProperty("response", "8A023030")); break;
			case "complete": emvL2.getTradeManager().a(""); break;
			case "finish":
				terminal.cards.remove();
				emvL2.getTradeManager().a();
				break;
			// Unlike trade, qpboc passes the amount on as the unparsed string.
			case "qpboc": emvL2.getTradeManager().b(System.getProperty("amount", "1234")); break;
			case "balance": emvL2.getTradeManager().b(); break;
			// An unknown job is only printed; the loop in the test method then still waits its 15
			// seconds.
			default: if (!records(job, reader)) System.out.println("unknown job " + job);
		}
	}

	/** Runs one of the record jobs; false for a job that is none of them. */
	private boolean records(String job, ReaderEmvL1Impl reader) {
		// Integer.getInteger falls back to 1 both when -Dslot is missing and when it is not a
		// number.
		int slot = Integer.getInteger("slot", 1);
		String trace = System.getProperty("trace", "000001");
		int no = Integer.getInteger("no", 1);
		switch (job) {
			case "saveVoid": reader.a(slot, System.getProperty("void", "1")); break;
			case "getVoid": reader.d(slot); break;
			case "clearVoid": reader.c(slot); break;
			// Each flow job builds a fresh record from the current -Dtrace and -Damount.
			case "saveFlow": reader.a(slot, flowRecord()); break;
			case "updateFlow": reader.b(slot, flowRecord()); break;
			case "flowCount": reader.e(slot); break;
			// getFlow finds a record by its trace number, while getFlowNo below finds it by its
			// position -Dno.
			case "getFlow": reader.b(slot, trace); break;
			case "getFlowNo": reader.a(slot, no); break;
			case "clearFlow": reader.f(slot); break;
			case "saveOffline": reader.c(slot, flowRecord()); break;
			case "offlineCount": reader.g(slot); break;
			case "getOffline": reader.c(slot, trace); break;
			case "getOfflineNo": reader.b(slot, no); break;
			case "clearOffline": reader.h(slot); break;
			case "saveFailed": reader.d(slot, flowRecord()); break;
			case "failedCount": reader.v(slot); break;
			case "getFailed": reader.i(slot, trace); break;
			case "getFailedNo": reader.d(slot, no); break;
			case "listFailed": reader.w(slot); break;
			case "clearFailed": reader.x(slot); break;
			case "setSerial": reader.d(slot, System.getProperty("serial", "000001")); break;
			case "serial": reader.i(slot); break;
			case "setBatch": reader.e(slot, System.getProperty("batch", "000001")); break;
			case "batch": reader.j(slot); break;
			case "saveSettlement":
				SettlementInfo settlement = new SettlementInfo();
				for (String item : System.getProperty("settlement", "5F20=0100").split(",")) {
					// Items are parsed as in setParams, e.g. 5F20=0100 stores key 0x5F20 with
					// value "0100".
					settlement.getSettlementInfo().put(Integer.parseInt(item.split("=")[0], 16), item.split("=")[1]);
				}
				reader.a(slot, settlement);
				break;
			case "settlement": reader.k(slot); break;
			case "clearSettlement": reader.l(slot); break;
			case "saveSign": reader.a(slot, signInfo()); break;
			case "updateSign": reader.b(slot, signInfo()); break;
			case "signCount": reader.n(slot); break;
			case "getSign": reader.f(slot, System.getProperty("id", "000001")); break;
			case "getSignNo": reader.c(slot, no); break;
			case "clearSign": reader.m(slot); break;
			case "saveIndustry": reader.g(slot, System.getProperty("industry", "0001")); break;
			case "industry": reader.o(slot); break;
			case "clearIndustry": reader.p(slot); break;
			case "verification": reader.q(slot); break;
			case "saveCert": reader.a(slot, ByteConverter.hexToBytes(System.getProperty("cert", "3082010A"))); break;
			case "cert": reader.r(slot); break;
			case "clearCert": reader.s(slot); break;
			case "saveScript": reader.h(slot, System.getProperty("script", "9F180100")); break;
			case "script": reader.t(slot); break;
			case "clearScript": reader.u(slot); break;
			default: return false;
		}
		// True for every job matched above, whether or not the driver later calls back.
		return true;
	}

	/**
	 * The amount stays a string with a default of 100, not the 1234 the trade job uses.
	 */
	private static FlowRecord flowRecord() {
		FlowRecord record = new FlowRecord();
		record.sysTraceAuditNum = System.getProperty("trace", "000001");
		record.amountOfTrans = System.getProperty("amount", "100");
		return record;
	}

	private static SignInfo signInfo() {
		SignInfo sign = new SignInfo();
		sign.id = System.getProperty("id", "000001");
		sign.processFlag = System.getProperty("flag", "1");
		// -Dsign is hex and becomes the raw signature bytes, e.g. 0102030405 is five bytes.
		sign.signFlowData = ByteConverter.hexToBytes(System.getProperty("sign", "0102030405"));
		return sign;
	}

	/** A listener that prints each callback with its arguments. */
	private <T> T printing(Class<T> type) {
		// A dynamic proxy implements the listener interface, so every listener method, present or
		// added later, reaches this one handler without any method being written out.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
			if (method.getDeclaringClass() == Object.class) {
				// equals, hashCode and toString are answered here and are neither printed nor
				// counted: equals is identity, hashCode is 0, toString is the interface name.
				return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : type.getSimpleName();
			}
			StringBuilder text = new StringBuilder(type.getSimpleName() + "." + method.getName() + "(");
			// args is null for a method without parameters, so the null check skips the loop in
			// that case.
			for (int i = 0; args != null && i < args.length; i++) {
				// byte arrays print as hex, object arrays through Arrays.toString, and anything
				// else through String.valueOf, so a null argument prints as "null".
				text.append(i > 0 ? ", " : "").append(args[i] instanceof byte[] ? ByteConverter.toHexString((byte[]) args[i])
						: args[i] instanceof Object[] ? Arrays.toString((Object[]) args[i]) : String.valueOf(args[i]));
			}
			System.out.println(text.append(")"));
			// The count rises only after the line is printed, and that count is what ends the job
			// loop's wait.
			callbacks++;
			return null;
		}));
	}
}
