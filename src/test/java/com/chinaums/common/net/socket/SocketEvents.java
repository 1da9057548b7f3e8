/*
 * Records SocketListener callbacks as text in arrival order and keeps the last received bytes, so
 * tests can wait on and compare the sequence. await idles the main looper until the wanted count
 * arrives or ten seconds pass. installHostnameVerifier sets a process-wide default that accepts a
 * host only when it names the peer's leaf certificate.
 */
package com.chinaums.common.net.socket;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pos.sdk.util.ByteConverter;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/** Shared by the tests and the example: records (and may print) the listener events in order. */
class SocketEvents implements SocketListener {
	final List<String> events = new ArrayList<>();
	byte[] reply;
	private final boolean print;

	SocketEvents(boolean print) {
		this.print = print;
	}

	private void add(String event) {
		events.add(event);
		if (print) {
			System.out.println(event);
		}
	}

	@Override public void onConnected() { add("onConnected"); }
	@Override public void onSent(byte[] data) { add("onSent " + ByteConverter.toHexString(data)); }
	/**
	 * reply is set before the event is added, so the bytes are ready once await returns this
	 * event.
	 */
	@Override public void onReceived(byte[] data) { reply = data; add("onReceived " + ByteConverter.toHexString(data)); }
	@Override public void onError(SocketEvent e) { add("onError " + e); }
	@Override public void onDisconnected() { add("onDisconnected"); }

	/** Idles the main looper, where the callbacks are posted, until the n-th event (10 s at most). */
	String await(int n) throws InterruptedException {
		// The clock is checked after idling, so a callback run by the last idle still counts; n
		// counts from 1.
		for (long end = System.currentTimeMillis() + 10_000; events.size() < n; Thread.sleep(5)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no event " + n + " after " + events);
			}
		}
		return events.get(n - 1);
	}

	/**
	 * Plays the Android platform, whose default verifier the JVM's refuses-all one replaces: the host
	 * must be one of the DNS (2) or IP (7) names of the peer certificate.
	 */
	static void installHostnameVerifier() {
		HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> {
			try {
				X509Certificate cert = (X509Certificate) session.getPeerCertificates()[0];
				for (List<?> name : cert.getSubjectAlternativeNames()) {
					// Compared ignoring case but literally, so a wildcard name matches only
					// itself, and a name found only in the subject is refused.
					if ((name.get(0).equals(2) || name.get(0).equals(7)) && host.equalsIgnoreCase((String) name.get(1))) {
						return true;
					}
				}
			} catch (Exception e) {
				// no certificate or no alternative names
			}
			return false;
		});
	}
}
