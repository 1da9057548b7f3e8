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
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderExample {
	private int callbacks;
	private EmvL2Manager emvL2;

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		String mac = System.getProperty("mac", "00:11:22:33:44:55");
		try (TerminalStandIn terminal = new TerminalStandIn().attachBluetooth(mac)) {
			if (System.getProperty("card") != null) {
				terminal.cards.present(new Card().presented(Card.Presented.valueOf(System.getProperty("card"))));
				if (System.getProperty("balance") != null) {
					terminal.cards.card.tags.put(0x9F79, ByteConverter.hexToBytes(System.getProperty("balance")));
				}
			}
			CommunicationImpl communication = new CommunicationImpl(app);
			ReaderEmvL1Impl reader = new ReaderEmvL1Impl(app);
			emvL2 = new EmvL2Manager(app);
			communication.a(printing(CommunicationListener.class));
			reader.a(printing(EmvL1CmdListener.class));
			emvL2.setParamSetListener(printing(PbocParamSetListener.class));
			emvL2.setTradeListener(printing(PbocTradeListener.class));
			emvL2.getTradeManager();
			emvL2.getAidManager();
			for (String job : System.getProperty("jobs", "connect,info,status,getParams,disconnect").split(",")) {
				System.out.println("job " + job);
				int before = callbacks;
				run(job, mac, terminal, communication, reader);
				for (long end = System.currentTimeMillis() + 15000; callbacks == before && System.currentTimeMillis() < end; ) {
					shadowOf(Looper.getMainLooper()).idle();
					Thread.sleep(10);
				}
			}
		}
	}

	private void run(String job, String mac, TerminalStandIn terminal, CommunicationImpl communication, ReaderEmvL1Impl reader) {
		String[] args = job.split(":");
		switch (args[0]) {
			case "connect": communication.a(mac); break;
			case "disconnect": communication.b(); break;
			case "info": reader.b(); break;
			case "status": reader.a(); break;
			case "setParams":
				TermParam param = new TermParam();
				for (String item : System.getProperty("params", "5F0E=3031").split(",")) {
					param.getTermParam().put(Integer.parseInt(item.split("=")[0], 16), item.split("=")[1]);
				}
				reader.a(60, param);
				break;
			case "getParams": reader.a(60); break;
			case "loadKey":
				reader.a(1, 0, args.length > 2 ? args[2] : System.getProperty("key", "11111111111111112222222222222222"),
						args.length > 3 ? args[3] : System.getProperty("kcv", ""),
						ReaderEmvL1.KeyType.valueOf(args.length > 1 ? args[1] : System.getProperty("keyType", "MASTER")));
				break;
			case "pin":
				terminal.press(System.getProperty("keys", "123456\n"));
				reader.b(60);
				break;
			case "mac": reader.a(0, ByteConverter.hexToBytes(System.getProperty("data", "0102030405060708")), ReaderEmvL1.MacAlgType.ECB); break;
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
				terminal.press("\r");
				List<MPosPrintLine> lines = new ArrayList<MPosPrintLine>();
				for (String text : System.getProperty("text", "商户名称: 测试商户,金额: 12.00").split(",")) {
					lines.add(new MPosPrintLine(0, 1, 1, text));
				}
				reader.a(Integer.parseInt(System.getProperty("copies", "2")), lines);
				break;
			case "printerStatus": reader.g(); break;
			case "stopPrint": reader.f(); break;
			case "font": reader.a(new BaseFontPix()); break;
			case "addAid":
				AidParam aid = new AidParam();
				aid.getAidParam().put("aidContent", "9F0608" + System.getProperty("aid", "A000000333010101"));
				emvL2.getAidManager().a(aid);
				break;
			case "deleteAid": emvL2.getAidManager().a(System.getProperty("aid", "A000000333010101")); break;
			case "clearAids": emvL2.getAidManager().a(); break;
			case "loadPuk":
				PukParam puk = new PukParam();
				puk.getPukParam().put("PukContent", System.getProperty("puk", "9F0605A0000003339F220108DF020411223344"
						+ "DF030455667788DF040103DF05083230333031323331DF060101DF070101"));
				emvL2.getPukManager().loadPuk(puk);
				break;
			case "selectPuk": emvL2.getPukManager().selectPuk(Integer.parseInt(System.getProperty("offset", "0"))); break;
			case "loadPukKey":
				emvL2.getPukManager().loadPukKey(System.getProperty("rid", "A000000333"), Byte.parseByte(System.getProperty("index", "8")));
				break;
			case "dolRequest": emvL2.getDolManager().a(ReaderDolManager.DolType.PBOC, System.getProperty("dol", "9F029F03")); break;
			case "dolResponse": emvL2.getDolManager().b(ReaderDolManager.DolType.PBOC, System.getProperty("dol", "9F269F36")); break;
			case "trade":
				terminal.press(System.getProperty("keys", "123456\n"));
				emvL2.getTradeManager().a(true, Integer.parseInt(System.getProperty("amount", "1234")), (byte) 0, false, "", 60);
				break;
			case "online": emvL2.getTradeManager().a(true, System.getProperty("response", "8A023030")); break;
			case "complete": emvL2.getTradeManager().a(""); break;
			case "finish":
				terminal.cards.remove();
				emvL2.getTradeManager().a();
				break;
			case "qpboc": emvL2.getTradeManager().b(System.getProperty("amount", "1234")); break;
			case "balance": emvL2.getTradeManager().b(); break;
			default: System.out.println("unknown job " + job);
		}
	}

	/** A listener that prints each callback with its arguments. */
	private <T> T printing(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
			if (method.getDeclaringClass() == Object.class) {
				return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : type.getSimpleName();
			}
			StringBuilder text = new StringBuilder(type.getSimpleName() + "." + method.getName() + "(");
			for (int i = 0; args != null && i < args.length; i++) {
				text.append(i > 0 ? ", " : "").append(args[i] instanceof byte[] ? ByteConverter.toHexString((byte[]) args[i])
						: args[i] instanceof Object[] ? Arrays.toString((Object[]) args[i]) : String.valueOf(args[i]));
			}
			System.out.println(text.append(")"));
			callbacks++;
			return null;
		}));
	}
}
