/*
 * Starts the app the way the launcher does: it resolves the package's launch intent and builds
 * that activity with Robolectric. It then follows the splash countdown to the main screen. Once
 * the main list has laid out rows from the stub server set up by AppTest, every visible non-empty
 * text in the window is printed.
 */
package com.dalsato.lawyerquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobads.SplashAd;
import com.dalsato.lawyerquery.activity.LoadingAcvitivy_;
import com.dalsato.lawyerquery.activity.MainActivity_;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The app's start (the README's start command): launcher splash, then the main screen, its texts printed. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends AppTest {

	@Test
	@SuppressWarnings("unchecked")
	public void splashHandsOverToMainScreen() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher class is taken from the manifest's launch intent, so the test fails if
		// another activity becomes the entry point.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		assertTrue(splash instanceof LoadingAcvitivy_);
		TextView djs = (TextView) splash.findViewById(R.id.djs_text);
		// Waiting for the countdown to show 4 confirms that the splash timer is running before the
		// clock is advanced.
		waitFor(() -> djs.getText().toString().equals("4"));
		// Advancing the main looper by the splash show time fires the hand-over, after which the
		// splash is finishing and has started the main activity.
		ShadowLooper.idleMainLooper(SplashAd.SHOW_MILLIS, TimeUnit.MILLISECONDS);
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());

		Activity main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.pullToRefresh)).getRefreshableView();
		// Waits until the list has laid out more than two children, by which point loaded rows are
		// present.
		waitFor(() -> list.getChildCount() > 2);
		System.out.println("Main screen of " + main.getClass().getSimpleName() + ":");
		print(main.getWindow().getDecorView());
	}

	/**
	 * Depth-first walk of the view tree; isShown is false under any hidden parent, so only texts
	 * the user could see are printed.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
