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
import com.chinaums.umsicc.api.param.TermParam;
import com.pos.sdk.util.ByteConverter;
import com.pos.terminal.standin.Card;
import com.pos.terminal.standin.TerminalStandIn;

import java.lang.reflect.Proxy;
import java.util.Arrays;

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
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderExample {
	private int callbacks;

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		String mac = System.getProperty("mac", "00:11:22:33:44:55");
		try (TerminalStandIn terminal = new TerminalStandIn().attachBluetooth(mac)) {
			if (System.getProperty("card") != null) {
				terminal.cards.present(new Card().presented(Card.Presented.valueOf(System.getProperty("card"))));
			}
			CommunicationImpl communication = new CommunicationImpl(app);
			ReaderEmvL1Impl reader = new ReaderEmvL1Impl(app);
			EmvL2Manager emvL2 = new EmvL2Manager(app);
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
