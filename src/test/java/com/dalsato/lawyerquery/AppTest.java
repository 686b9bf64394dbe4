package com.dalsato.lawyerquery;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalsato.lawyerquery.service.DataService;
import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;

import stubserver.LawyerServer;

/** Base of the app's tests: the stub lawyer server up, DataService pointed at it. */
public abstract class AppTest {
	protected static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = LawyerServer.start(0, "stubs/lawyers.json");
		}
		DataService.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in 10 s");
			}
			Thread.sleep(20);
		}
	}
}
