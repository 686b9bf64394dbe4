package com.dalsato.lawyerquery;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.dalsato.lawyerquery.service.DataService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;

import stubserver.LawyerServer;

/** Base of the app's tests: the stub lawyer server up, DataService pointed at it. */
public abstract class AppTest {
	protected static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// The server is static and shared across test classes in one JVM, so it starts once.
		if (server == null) {
			server = LawyerServer.start(0, "stubs/lawyers.json");
		}
		// Reset on every class because some tests point baseUrl elsewhere for a while.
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
			// The deadline is checked after the condition, so a condition met at the last moment
			// still passes.
			if (System.currentTimeMillis() > end) {
				fail("condition not met in 10 s");
			}
			// The pause gives background threads time to finish their network work.
			Thread.sleep(20);
		}
	}

	/** A pull-down as the user makes it, with DataService pointed at a closed port as when the server is down; waits for the refresh to end. */
	public static void pullDownWithServerDown(PullToRefreshListView ptr) throws Exception {
		String url = DataService.baseUrl;
		try {
			// Closing the socket frees the port with no listener behind it, so requests are
			// refused.
			try (ServerSocket closed = new ServerSocket(0)) {
				DataService.baseUrl = "http://127.0.0.1:" + closed.getLocalPort();
			}
			// Puts the list into the refreshing state without scrolling, so that waitFor can see
			// the refresh end.
			ptr.setRefreshing(false);
			refresher(ptr).onPullDownToRefresh(ptr);
			waitFor(() -> !ptr.isRefreshing());
		} finally {
			// Restored even when the wait fails, so later tests reach the stub server.
			DataService.baseUrl = url;
		}
	}

	/** The list's pull listener, which a pull's release calls. */
	@SuppressWarnings("unchecked")
	public static PullToRefreshBase.OnRefreshListener2<ListView> refresher(PullToRefreshListView ptr) throws Exception {
		// The listener sits in the library's private field, so a rename in the library breaks
		// this.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		return (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(ptr);
	}
}
