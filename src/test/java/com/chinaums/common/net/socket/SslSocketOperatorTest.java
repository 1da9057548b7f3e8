package com.chinaums.common.net.socket;

import static com.chinaums.common.net.socket.server.PaymentServerStandIn.KEYS;
import static com.chinaums.common.net.socket.server.PaymentServerStandIn.NEW_KEYS;
import static com.chinaums.common.net.socket.server.PaymentServerStandIn.UNTRUSTED_KEYS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.chinaums.common.net.socket.server.PaymentServerStandIn;
import com.chinaums.connectapi.config.ConnectConfig;
import com.pos.sdk.util.ByteConverter;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SslSocketOperatorTest {
	/**
	 * JUnit builds a fresh test instance for each test method, so every test starts with an empty
	 * event list.
	 */
	private final SocketEvents events = new SocketEvents(false);

	@Before
	public void setUp() {
		// Runs before every test, so every connect made in a test happens after the verifier is
		// installed.
		SocketEvents.installHostnameVerifier();
	}

	private SslSocketOperator connect(int port) {
		SslSocketOperator operator = new SslSocketOperator("localhost", port, 5000);
		// The listener must be set before connect, or the onConnected or onError callback of the
		// connect would not be recorded.
		operator.setListener(events);
		operator.connect();
		return operator;
	}

	@Test
	public void sendsAndReceivesTheReplyInOrder() throws Exception {
		ConnectConfig.useNewCertificate = true;
		try (PaymentServerStandIn server = new PaymentServerStandIn(NEW_KEYS)) {
			SslSocketOperator operator = connect(server.getPort());
			// Waits for the first event, so the send starts only after the connect has finished.
			events.await(1);
			byte[] data = "0200 order 42".getBytes(StandardCharsets.US_ASCII);
			operator.send(data);
			operator.startReceiving();
			events.await(3);
			operator.disconnect();
			events.await(4);
			String hex = ByteConverter.toHexString(data);
			// The length prefix counts the reply body, which is the 4 prefix bytes plus the data:
			// for the 13-byte message that is 17, formatted as "0011".
			String reply = String.format("%04X", 4 + data.length) + "41434B3A" + hex; // "ACK:" + data
			assertEquals(Arrays.asList("onConnected", "onSent " + hex, "onReceived " + reply, "onDisconnected"),
					events.events);
		}
	}

	@Test
	public void connectWhereNothingListensFails() throws Exception {
		int port;
		// Binds a free local port and then closes it, so nothing listens there when the operator
		// connects.
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			port = free.getLocalPort();
		}
		connect(port);
		assertEquals("onError CONNECTED_FIAILED", events.await(1));
	}

	@Test
	public void serverWithoutTheTrustRootIsRefused() throws Exception {
		try (PaymentServerStandIn server = new PaymentServerStandIn(UNTRUSTED_KEYS)) {
			connect(server.getPort());
			// A failed trust check is reported with the same error kind as a port where nothing
			// listens.
			assertEquals("onError CONNECTED_FIAILED", events.await(1));
		}
	}

	@Test
	public void receiveAfterTheServerClosedFails() throws Exception {
		ConnectConfig.useNewCertificate = false;
		PaymentServerStandIn server = new PaymentServerStandIn(KEYS);
		SslSocketOperator operator = connect(server.getPort());
		assertEquals("onConnected", events.await(1));
		// Closing the server before receiving starts means the read finds the link gone, so the
		// second event is the receive error.
		server.close();
		operator.startReceiving();
		assertEquals("onError RECEIIVE_FAILED", events.await(2));
	}

	@Test
	public void requestsQueuedTogetherAreAllReported() throws Exception {
		ConnectConfig.useNewCertificate = false;
		try (PaymentServerStandIn server = new PaymentServerStandIn(KEYS)) {
			SslSocketOperator operator = connect(server.getPort());
			events.await(1);
			// Send, receive and disconnect are issued back to back with no wait in between, yet
			// all four events still arrive in order.
			operator.send(new byte[] {'h', 'i'});
			operator.startReceiving();
			operator.disconnect();
			events.await(4);
			// The reply is the length 6 (4 prefix bytes plus 2 data bytes), then the prefix, then
			// the two sent bytes.
			assertEquals(Arrays.asList("onConnected", "onSent 6869", "onReceived 000641434B3A6869", "onDisconnected"),
					events.events);
		}
	}

	@Test
	public void messagesAreNotLogged() throws Exception {
		ConnectConfig.useNewCertificate = false;
		try (PaymentServerStandIn server = new PaymentServerStandIn(KEYS)) {
			SslSocketOperator operator = connect(server.getPort());
			events.await(1);
			operator.send("0200 order 42".getBytes(StandardCharsets.US_ASCII));
			operator.startReceiving();
			events.await(3);
			for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
				// Each captured log message is scanned for this hex text, and a hit fails the test
				// with that log message as the failure text.
				assertFalse(item.msg, item.msg.contains("30323030206F72646572203432"));
			}
		}
	}

	@Test
	public void replyCutShortByTheServerFails() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			// The plain operator's createSocket opens an unencrypted socket to the local server.
			// The IOException is wrapped in an unchecked one because the overriding method
			// declares no checked exception.
			SocketOperator operator = new SocketOperator() {
				@Override
				public Socket createSocket() {
					try {
						return new Socket(server.getInetAddress(), server.getLocalPort());
					} catch (IOException e) {
						throw new UncheckedIOException(e);
					}
				}
			};
			operator.setListener(events);
			operator.connect();
			// The server accepts only after connect has started the link, and closing the peer at
			// the end of the block ends the stream after the short write.
			try (Socket peer = server.accept()) {
				peer.getOutputStream().write(new byte[] {0, 6, 'A', 'C', 'K'}); // 3 of the 6 body bytes, then end of stream
			}
			operator.startReceiving();
			// Waits for both the connect event and the receive error before comparing the whole
			// list.
			events.await(2);
			assertEquals(Arrays.asList("onConnected", "onError RECEIIVE_FAILED"), events.events);
		}
	}
}
