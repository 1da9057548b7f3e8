package com.chinaums.common.net.socket;

import com.chinaums.common.net.socket.server.PaymentServerStandIn;
import com.chinaums.connectapi.config.ConnectConfig;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sends one message to the payment server stand-in over TLS and prints each listener event and the
 * reply. Runs under Robolectric, since the listener is called on the main looper:
 * mvn -B -q test -Dtest=SocketClientExample -Dmessage="hello"
 */
@RunWith(RobolectricTestRunner.class)
public class SocketClientExample {
	@Test
	public void run() throws Exception {
		byte[] message = System.getProperty("message", "hello").getBytes(StandardCharsets.UTF_8);
		// Installed before any socket is opened, so the first handshake already uses it.
		SocketEvents.installHostnameVerifier();
		ConnectConfig.useNewCertificate = false; // the host's switch: trust umscert.pem
		try (PaymentServerStandIn server = new PaymentServerStandIn(PaymentServerStandIn.KEYS)) {
			SocketEvents events = new SocketEvents(true);
			SslSocketOperator operator = new SslSocketOperator("localhost", server.getPort(), 5000);
			operator.setListener(events);
			operator.connect();
			events.await(1);
			operator.send(message);
			operator.startReceiving();
			events.await(3);
			if (events.reply != null) {
				// The first two bytes of the reply are skipped and the rest is read as UTF-8, e.g.
				// a 7-byte reply prints 5 bytes of text.
				System.out.println("reply: " + new String(events.reply, 2, events.reply.length - 2, StandardCharsets.UTF_8));
			}
			operator.disconnect();
			events.await(4);
		}
	}
}
