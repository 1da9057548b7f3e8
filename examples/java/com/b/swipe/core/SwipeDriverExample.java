package com.b.swipe.core;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.chinaums.umsswipe.api.UMSSwipeICCDelegate;
import com.pos.terminal.standin.Card;
import com.pos.terminal.standin.TerminalStandIn;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the host app: creates the swipe driver, sets a delegate that prints every callback with its
 * arguments, attaches the terminal stand-in and runs the jobs named in -Djobs, one after another:
 * mvn -B -q test -Dtest=SwipeDriverExample -Dmac=00:11:22:33:44:55 -Djobs=connect,check,version,disconnect
 * Jobs: connect, disconnect, check, reset, info, ksn, auth, clearReversal, version, and pay, which
 * presents -Dcard (swiped, inserted or tapped) and pays -Damount cents for order -DorderId.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeDriverExample {
	private final AtomicInteger callbacks = new AtomicInteger();

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		String mac = System.getProperty("mac", "00:11:22:33:44:55");
		try (TerminalStandIn terminal = new TerminalStandIn()) {
			terminal.attachBluetooth(mac);
			NewlandPosDriver driver = new NewlandPosDriver(app);
			driver.setDelegate((UMSSwipeICCDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[]{UMSSwipeICCDelegate.class}, (proxy, method, args) -> {
						System.out.println("  " + method.getName() + (args == null ? "" : Arrays.toString(args)));
						callbacks.incrementAndGet();
						return null;
					}));
			for (String job : System.getProperty("jobs", "connect,check,version,disconnect").split(",")) {
				System.out.println(job + ":");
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
					terminal.cards.present(new Card().presented(Card.Presented.valueOf(System.getProperty("card", "swiped").toUpperCase())));
					driver.startTransaction(System.getProperty("orderId", "201901010000000001"), "0102030405060708", "0102030405060708",
							UMSSwipeBasic.PbocOption.valueOf(System.getProperty("option", "ONLINE_PAY")), UMSSwipeBasic.TransactionType.PAYMENT,
							Integer.parseInt(System.getProperty("amount", "100")), new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), "1");
					break;
				default: System.out.println("  unknown job");
				}
				settle();
			}
		}
	}

	/** Runs the main looper, as the host's UI thread does, until no callback came for a second. */
	private void settle() throws InterruptedException {
		int seen = -1;
		for (long quietSince = System.currentTimeMillis(); System.currentTimeMillis() - quietSince < 1000; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (callbacks.get() != seen) {
				seen = callbacks.get();
				quietSince = System.currentTimeMillis();
			}
		}
	}
}
