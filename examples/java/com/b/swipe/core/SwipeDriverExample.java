package com.b.swipe.core;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.b.device.module.common.emv.EmvDataType;
import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.chinaums.umsswipe.api.UMSSwipeICCDelegate;
import com.pos.sdk.util.ByteConverter;
import com.pos.terminal.standin.Card;
import com.pos.terminal.standin.TerminalStandIn;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the host app: creates the swipe driver, sets a delegate that prints every callback with its
 * arguments, attaches the terminal stand-in (with -Dbattery percent of charge) and runs the jobs named
 * in -Djobs, one after another:
 * mvn -B -q test -Dtest=SwipeDriverExample -Dmac=00:11:22:33:44:55 -Djobs=connect,check,version,disconnect
 * Jobs: connect, disconnect, check, reset, info, ksn, auth, clearReversal, version, and pay, which
 * presents -Dcard (swiped, inserted or tapped, with -Dbalance cents of electronic cash) and pays -Damount
 * cents for order -DorderId with -Doption; pin (after a swipe) and the PIN typed for an IC or contactless
 * card are -Dpin; online hands in the host's answer -DrespCode; emvData prints the last reversal data;
 * addAid, removeAid, clearAids (-Daid), addRid, removeRid, clearRids (-Drid); powerOn, apdu (-Dapdu),
 * powerOff; print (-Dreceipt); firmware (-Dsize bytes); offlineList, offlineRead, offlineDelete (the
 * last offline transaction, or -Did), offlineClear.
 * mvn -B -q test -Dtest=SwipeDriverExample -Djobs=connect,addAid,pay,online -Dcard=inserted
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeDriverExample {
	/**
	 * The number of delegate calls so far; settle watches it to tell when a job's callbacks have
	 * stopped.
	 */
	private final AtomicInteger callbacks = new AtomicInteger();
	/**
	 * Stays null until a callback carries a transactionId, so offlineRead before any pay passes
	 * null unless -Did is given.
	 */
	private volatile String transactionId;

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		String mac = System.getProperty("mac", "00:11:22:33:44:55");
		try (TerminalStandIn terminal = new TerminalStandIn()) {
			// An empty or wrong -Dmac reaches the driver; the stand-in is then attached at the default address.
			terminal.attachBluetooth(BluetoothAdapter.checkBluetoothAddress(mac) ? mac : "00:11:22:33:44:55");
			terminal.batteryLevel = System.getProperty("battery", terminal.batteryLevel);
			NewlandPosDriver driver = new NewlandPosDriver(app);
			driver.setDelegate((UMSSwipeICCDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[]{UMSSwipeICCDelegate.class}, (proxy, method, args) -> {
						System.out.println("  " + method.getName() + (args == null ? "" : Arrays.toString(args)));
						// Only the last argument is checked, and a later callback that carries the
						// key replaces the earlier id.
						if (args != null && args[args.length - 1] instanceof Hashtable && ((Hashtable<?, ?>) args[args.length - 1]).containsKey("transactionId")) {
							transactionId = (String) ((Hashtable<?, ?>) args[args.length - 1]).get("transactionId");
						}
						callbacks.incrementAndGet();
						return null;
					}));
			// The terminal's PIN key, and the PIN typed at its keypad when it asks.
			terminal.pinPad.keys.put(1, ByteConverter.hexToBytes("0123456789ABCDEFFEDCBA9876543210"));
			// The PIN is queued once, before the first job, and ends with "\n"; every job that
			// asks for a PIN shares this one entry.
			terminal.press(System.getProperty("pin", "1234") + "\n");
			for (String job : System.getProperty("jobs", "connect,check,version,disconnect").split(",")) {
				System.out.println(job + ":");
				// Job names are trimmed here but printed above untrimmed, so " check" still runs
				// check.
				switch (job.trim()) {
				case "connect": driver.startBluetooth(mac, "terminal"); break;
				// The host's method names are the driver's own mapping to its tasks.
				case "disconnect": driver.readDeviceInfo(); break;
				case "check": driver.checkDevice(); break;
				case "reset": driver.connectDevice(); break;
				case "info": driver.initDevice(); break;
				case "ksn": driver.queryBattery(); break;
				case "auth": driver.loadKey(System.getProperty("random", "0102030405060708")); break;
				case "clearReversal": driver.clearReversalFlags(); break;
				case "version": System.out.println("  " + driver.getDriverVersion()); break;
				case "pay":
					// -Dcard is upper-cased first, so "inserted" gives INSERTED; a name that is
					// not a Card.Presented constant throws.
					Card card = new Card().presented(Card.Presented.valueOf(System.getProperty("card", "swiped").toUpperCase()));
					if (System.getProperty("balance") != null) {
						// The balance is left-padded to 12 digits before conversion, e.g. 5000
						// becomes 000000005000, the six bytes 00 00 00 00 50 00.
						card.tags.put(0x9F79, ByteConverter.hexToBytes(ByteConverter.padLeft(System.getProperty("balance"), 12, '0')));
					}
					terminal.cards.present(card);
					// The amount is parsed as int cents, and the time is the current moment
					// formatted as yyyyMMddHHmmss.
					driver.startTransaction(System.getProperty("orderId", "201901010000000001"), "0102030405060708", "0102030405060708",
							UMSSwipeBasic.PbocOption.valueOf(System.getProperty("option", "ONLINE_PAY")), UMSSwipeBasic.TransactionType.PAYMENT,
							Integer.parseInt(System.getProperty("amount", "100")), new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), "1");
					break;
				case "pin": driver.stopCardReading(); break;
				case "online":
					Hashtable<String, String> answer = new Hashtable<String, String>();
					answer.put("respCode", System.getProperty("respCode", "00"));
					driver.sendOnlineResult(answer);
					break;
				case "emvData": System.out.println("  " + ByteConverter.toHexString(driver.getEmvTlv(EmvDataType.LastReverselInfo))); break;
				case "addAid": driver.startOperation(UMSSwipeBasic.Operation.ADD, System.getProperty("aid", "9F0608A0000003330101019F09020020")); break;
				case "removeAid": driver.startOperation(UMSSwipeBasic.Operation.REMOVE, System.getProperty("aid", "A000000333010101")); break;
				case "clearAids": driver.startOperation(UMSSwipeBasic.Operation.REMOVE_ALL, null); break;
				case "addRid": driver.startOnlineOperation(UMSSwipeBasic.Operation.ADD, System.getProperty("rid", "9F0605A0000003339F220180DF060101DF070101"
						+ "DF0210C696034213D7D8546984579D1D0F0EA5DF0403010001DF03148BB99ADDF7B560110955014505FB6B5F8308CE27DF05083230333031323331")); break;
				case "removeRid": driver.startOnlineOperation(UMSSwipeBasic.Operation.REMOVE, System.getProperty("rid", "9F0605A0000003339F220180")); break;
				case "clearRids": driver.startOnlineOperation(UMSSwipeBasic.Operation.REMOVE_ALL, null); break;
				case "powerOn": driver.stopPrinting(); break;
				case "apdu": driver.printLine(System.getProperty("apdu", "00A4040008A000000333010101"), 0); break;
				case "powerOff": driver.closeSession(); break;
				case "print": driver.printInfo(0, System.getProperty("receipt", "RECEIPT\n*pause 1\nTHANK YOU")); break;
				case "firmware":
					terminal.system.image = new byte[Integer.parseInt(System.getProperty("size", "2500"))];
					driver.sendCommand(terminal.system.image);
					break;
				case "offlineList": driver.setDebugMode(true); break;
				case "offlineRead": driver.sendTextCommand(System.getProperty("id", transactionId)); break;
				case "offlineDelete": driver.writePrinterData(System.getProperty("id", transactionId)); break;
				case "offlineClear": driver.flushPrinter(); break;
				default: System.out.println("  unknown job");
				}
				// settle runs after every job, including unknown ones, so a job with no callback
				// costs six seconds.
				settle();
			}
		}
	}

	/**
	 * Runs the main looper, as the host's UI thread does, until no callback came for a second after
	 * the first one of the job (at most 6 seconds for a job that makes none).
	 */
	private void settle() throws InterruptedException {
		// The window is 6000 ms until the job's first callback, then 1000 ms after each new one;
		// e.g. callbacks at 300 ms and 900 ms end the wait at about 1900 ms.
		int before = callbacks.get();
		int seen = before;
		for (long quietSince = System.currentTimeMillis(); System.currentTimeMillis() - quietSince < (seen == before ? 6000 : 1000); Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			// A change in the count restarts the quiet window and, once seen moves away from
			// before, shortens it to one second.
			if (callbacks.get() != seen) {
				seen = callbacks.get();
				quietSince = System.currentTimeMillis();
			}
		}
	}
}
