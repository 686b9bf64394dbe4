/*
 * Runs HttpClientHander and HttpClientTaskHander against a JDK HttpServer on a free loopback port.
 * The server has one context per behaviour: plain text, a gzip body, an echo of the request body
 * and a 500 error. It is started once for the class and stopped after it. The seen field carries
 * the last query string from the server's handler to the assertions, and the last test decrypts
 * getParasMap output with the JDK cipher to tie it to DES3.
 */
package com.android.util;

import static com.dalsato.lawyerquery.AppTest.waitFor;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HTTP helpers (jobs 11, 12) against a local server, and their DES3 parameter maps. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientHanderTest {
	private static HttpServer server;
	private static String base;
	/**
	 * Set by the /text handler to the raw query of the latest request.
	 */
	private static String seen;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the OS choose a free port, and base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/text", ex -> {
			seen = ex.getRequestURI().getRawQuery();
			// The body mixes CRLF and LF breaks, so the GET test can check that line breaks are
			// removed and "abc" comes back.
			reply(ex, 200, "a\r\nb\nc".getBytes(UTF_8));
		});
		server.createContext("/gz", ex -> {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The gzip stream is closed before toByteArray, so its trailer is written out.
			try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
				gz.write("unpacked".getBytes(UTF_8));
			}
			// Headers must be added before reply calls sendResponseHeaders, or they are not sent.
			ex.getResponseHeaders().add("Content-Encoding", "gzip");
			reply(ex, 200, out.toByteArray());
		});
		server.createContext("/echo", ex -> reply(ex, 200, ex.getRequestBody().readAllBytes()));
		server.createContext("/err", ex -> reply(ex, 500, "boom".getBytes(UTF_8)));
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	@Test
	public void getSendsQueryStripsLineBreaksUnpacksGzipAndReportsStatus() {
		assertEquals("abc", HttpClientHander.MethodGetResponse(base + "/text", "id=7&page=2"));
		assertEquals("id=7&page=2", seen);
		assertEquals("unpacked", HttpClientHander.MethodGetResponse(base + "/gz", ""));
		// A non-200 status is expected to come back as text containing the status code rather than
		// as an exception, and a null query is accepted.
		assertTrue(HttpClientHander.MethodGetResponse(base + "/err", null).contains("'resposeSatusCode':'500'"));
	}

	@Test
	public void postSendsFormUtf8AndReportsErrors() throws Exception {
		HashMap<String, String> form = new HashMap<>();
		form.put("name", "张三");
		// /echo returns the URL-encoded form body; decoding it gives back name=张三, which shows the
		// value was encoded as UTF-8.
		assertEquals("name=张三", URLDecoder.decode(HttpClientHander.MethodPostResponse(base + "/echo", form), "UTF-8"));
		assertTrue(HttpClientHander.MethodPostResponse(base + "/err", form).contains("'resposeSatusCode':'500'"));
		int port;
		// Binding and then closing a ServerSocket on port 0 leaves a port with nothing listening,
		// so the POST cannot connect and the status-2 reply is expected.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		assertEquals("{'status':'2'}", HttpClientHander.MethodPostResponse("http://127.0.0.1:" + port + "/", form));
	}

	@Test
	public void taskHandsPostReplyToHandler() throws Exception {
		HashMap<String, String> form = new HashMap<>();
		form.put("q", "律师");
		AtomicReference<String> got = new AtomicReference<>();
		// The handler runs on the main looper, which waitFor idles until got is set.
		Handler handler = new Handler(Looper.getMainLooper(), m -> {
			got.set(m.what + " " + URLDecoder.decode(m.getData().getString("retMsg"), UTF_8));
			return true;
		});
		// 42 is expected back as the message's what, and the echoed body under the retMsg key.
		new HttpClientTaskHander(base + "/echo", form, handler, 42).execute();
		waitFor(() -> got.get() != null);
		assertEquals("42 q=律师", got.get());
	}

	@Test
	public void parasMapHoldsTripleDesOfValue() throws Exception {
		String enc = HttpClientHander.getParasMap("pwd", "密码abc123").get("pwd");
		// Both classes' getParasMap must give the same ciphertext, which is deterministic because
		// the key and IV are fixed.
		assertEquals(enc, HttpClientTaskHander.getParasMap("pwd", "密码abc123").get("pwd"));
		Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		// Decrypting with a separate SecretKeySpec and the same transformation shows the value is
		// DES3 of the input under DES3's own key and IV.
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(DES3.secretKey.getBytes(UTF_8), "DESede"),
				new IvParameterSpec(DES3.iv.getBytes(UTF_8)));
		assertEquals("密码abc123", new String(c.doFinal(Base64.getDecoder().decode(enc)), UTF_8));
	}

	private static void reply(com.sun.net.httpserver.HttpExchange ex, int status, byte[] body) throws java.io.IOException {
		// The exact byte length is sent as the content length, and closing the exchange ends the
		// response for the client.
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
