/*
 * Lets the Apache HTTP client take its TLS sockets from a private SSLContext rather than from the
 * parent factory. The constructor hands the key store to the parent, then initialises the context
 * with one X509TrustManager whose check methods throw nothing; both createSocket overrides ask
 * that context's socket factory for their sockets.
 */
package com.selmenix.android_new_energy_car.domain;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * The https socket factory of HttpUtil: its sockets come from a TLS context whose trust manager
 * accepts every server certificate, so the server's own certificate needs no trust store.
 */
public class SSLSocketFactoryImp extends SSLSocketFactory {

	/**
	 * The field initialiser runs before the rest of the constructor body, so the context exists
	 * when init is called.
	 */
	private SSLContext sslContext = SSLContext.getInstance("TLS");

	public SSLSocketFactoryImp(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);
		TrustManager trustManager = new X509TrustManager() {
			@Override
			public void checkClientTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {
			}

			@Override
			public void checkServerTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {
			}

			@Override
			public X509Certificate[] getAcceptedIssuers() {
				// An empty array, not null, tells callers that no issuers are listed.
				return new X509Certificate[0];
			}
		};
		// Null key managers and a null random source let the JSSE defaults fill those slots.
		sslContext.init(null, new TrustManager[] { trustManager }, null);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException, UnknownHostException {
		// The layered form wraps a socket that is already connected, and autoClose decides whether
		// closing the TLS socket also closes that one.
		return sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}
}
