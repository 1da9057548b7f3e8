// Stand-in for the payment server that SslSocketOperator connects to: a TLS server on 127.0.0.1
// (ephemeral port) that answers each message it reads with a 2-byte big-endian length and a body
// built from the message ("ACK:" followed by the bytes received). Test scope only.
package com.chinaums.common.net.socket.server;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

public final class PaymentServerStandIn implements Closeable {
	/** Keystores under stubs/server/resources/tls: the keys of the two trust roots, and one that is not. */
	public static final String KEYS = "umscert.p12", NEW_KEYS = "umscert0624.p12", UNTRUSTED_KEYS = "untrusted.p12";
	private static final char[] PASSWORD = "standin".toCharArray();
	private static final byte[] REPLY_PREFIX = "ACK:".getBytes(StandardCharsets.US_ASCII);

	private final SSLServerSocket server;
	private final List<Socket> clients = new CopyOnWriteArrayList<>();

	/** Serves with the key and certificate of the given keystore (one of the constants above). */
	public PaymentServerStandIn(String keystore) throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = PaymentServerStandIn.class.getResourceAsStream("/tls/" + keystore)) {
			keys.load(in, PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PASSWORD);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		server = (SSLServerSocket) context.getServerSocketFactory()
				.createServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		start(this::accept);
	}

	public int getPort() {
		return server.getLocalPort();
	}

	private static void start(Runnable work) {
		Thread thread = new Thread(work, "payment-server-stand-in");
		thread.setDaemon(true);
		thread.start();
	}

	private void accept() {
		try {
			while (true) {
				Socket client = server.accept();
				clients.add(client);
				start(() -> serve(client));
			}
		} catch (IOException closed) {
			// close() ends the loop
		}
	}

	/** The client sends no length, so each read is taken as one message. */
	private void serve(Socket client) {
		try (Socket s = client) {
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				int length = REPLY_PREFIX.length + n;
				out.write(new byte[] {(byte) (length >> 8), (byte) length});
				out.write(REPLY_PREFIX);
				out.write(buffer, 0, n);
				out.flush();
			}
		} catch (IOException e) {
			// the client went away, a failed handshake, or close()
		}
	}

	/** Stops listening and closes every connection, so clients read end of stream. */
	@Override
	public void close() throws IOException {
		server.close();
		for (Socket client : clients) {
			client.close();
		}
	}
}
