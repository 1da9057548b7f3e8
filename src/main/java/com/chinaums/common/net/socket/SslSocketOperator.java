/*
 * Opens a TLS socket whose only trust anchor is one PEM certificate bundled as a class resource,
 * picked by ConnectConfig.useNewCertificate. createSocket connects within the timeout, reuses it
 * as the read timeout, handshakes, then checks the host name against the session with the platform
 * default verifier, closing the socket when that fails. Any failure leaves createSocket unwrapped
 * through rethrow, so SocketHandler tells IOExceptions from other errors.
 */
package com.chinaums.common.net.socket;

import android.util.Log;

import com.chinaums.connectapi.config.ConnectConfig;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMReader;

public class SslSocketOperator extends SocketOperator {
	private static final String TAG = "zyf";

	private String host;
	private int port;
	/**
	 * Milliseconds, used both as connect timeout and as read timeout.
	 */
	private int timeout;
	private String certPath;

	public SslSocketOperator(String host, int port, int timeout) {
		if (ConnectConfig.useNewCertificate) {
			certPath = "/com/chinaums/paymentapi/platform/ssl/umscert0624.pem";
		} else {
			certPath = "/com/chinaums/paymentapi/platform/ssl/umscert.pem";
		}
		this.host = host;
		this.port = port;
		this.timeout = timeout;
	}

	@Override
	public Socket createSocket() {
		SSLSocket sslsocket;
		try {
			// A null context from a failed setup makes the next call throw inside this try, and
			// that is rethrown.
			SSLContext sslContext = createSslContext();
			sslsocket = (SSLSocket) sslContext.getSocketFactory().createSocket();
			sslsocket.connect(new InetSocketAddress(host, port), timeout);
			Log.v(TAG, "sslSocket created");
			sslsocket.setNeedClientAuth(false);
			// Applies to later reads, so a receive waiting longer than timeout fails with
			// SocketTimeoutException.
			sslsocket.setSoTimeout(timeout);
			sslsocket.startHandshake();
			// The handshake checks the certificate chain only; the host name is compared here
			// against the session's peer certificate.
			if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslsocket.getSession())) {
				sslsocket.close();
				throw new SSLPeerUnverifiedException("Hostname " + host + " not verified");
			}
		} catch (Throwable throwable) {
			// rethrow always throws first; this throw only lets the branch end without a return.
			throw rethrow(throwable);
		}
		return sslsocket;
	}

	public SSLContext createSslContext() {
		Log.v(TAG, "getSSLContext");
		SSLContext sslContext = null;
		try {
			// Security.addProvider ignores a provider already registered under the same name, so
			// repeated calls add nothing.
			Security.addProvider(new BouncyCastleProvider());
			// 初始化密钥库
			KeyStore localTrustStore = KeyStore.getInstance("BKS");
			// A null stream creates an empty store, which then holds only the one certificate
			// below.
			localTrustStore.load(null, null);
			// 读取证书
			InputStream inputStream = SslSocketOperator.class.getResourceAsStream(certPath);
			PEMReader pemReader = new PEMReader(new InputStreamReader(inputStream));
			// A missing resource makes the reader throw, the catch below logs it and the method
			// returns null.
			X509Certificate cert = (X509Certificate) pemReader.readObject();
			pemReader.close();
			localTrustStore.setEntry("ca_root", new KeyStore.TrustedCertificateEntry(cert), null);

			TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
			tmf.init(localTrustStore);

			// 初始化SSLContext
			sslContext = SSLContext.getInstance("TLS");
			// Null key managers send no client certificate; a null random source uses the default.
			sslContext.init(null, tmf.getTrustManagers(), null);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.v(TAG, "sslContext");
		return sslContext;
	}

	// 不声明地重新抛出受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast lets a checked exception leave without a throws clause, since T is
		// inferred as RuntimeException at the call site.
		throw (T) thrown;
	}

}
