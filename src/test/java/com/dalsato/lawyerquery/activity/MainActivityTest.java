/*
 * Drives the main screen through Robolectric. It opens the left drawer and switches pages by
 * tapping menu rows. It checks that the banner box goes away when no ad arrives, that two back
 * presses finish the activity, and that a recreated screen holds a single page. Each test builds
 * its own activity. The pick helper taps a menu row, drains the main looper so the fragment
 * transaction runs, and then reads whatever fragment sits in the content container.
 */
package com.dalsato.lawyerquery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsato.lawyerquery.AppTest;
import com.dalsato.lawyerquery.R;
import com.dalsato.lawyerquery.fragment.AreaQueryFragment_;
import com.dalsato.lawyerquery.fragment.CollotionFragment_;
import com.dalsato.lawyerquery.fragment.SpecialtyQueryFragment_;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main screen: the drawer menu and its pages, the banner box, the double back press to exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

	@Test
	public void leftMenuOpensAndSwitchesPages() throws Exception {
		MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.id_drawerLayout);
		// The drawer starts closed, so the wait below proves that the left button opened it.
		assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
		activity.findViewById(R.id.left_button).performClick();
		// Robolectric draws no frames: each step advances the clock and the drawer's slide as a frame would.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			drawer.computeScroll();
			return drawer.isDrawerOpen(Gravity.LEFT);
		});

		ListView menu = (ListView) activity.findViewById(R.id.listview_left);
		TextView title = (TextView) activity.findViewById(R.id.top_text);
		assertTrue(pick(activity, menu, 1) instanceof AreaQueryFragment_);
		assertEquals("地区查询", title.getText().toString());
		Fragment saved = pick(activity, menu, 2);
		assertTrue(saved instanceof CollotionFragment_);
		assertEquals("收藏律师", title.getText().toString());
		// Row 3 opens feedback, which in this build only toasts; the fragment and title stay those
		// of the saved page, so the same instance comes back.
		assertSame(saved, pick(activity, menu, 3));
		assertEquals("意见反馈暂不可用", ShadowToast.getTextOfLatestToast());
		assertEquals("收藏律师", title.getText().toString());
		assertTrue(pick(activity, menu, 0) instanceof SpecialtyQueryFragment_);
		assertEquals("专长查询", title.getText().toString());
	}

	@Test
	public void bannerHiddenWithoutAdAndBackTwiceExits() throws Exception {
		MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
		View ad = activity.findViewById(R.id.adLayout);
		// The box is checked by waiting rather than at once, since the ad view stub reports its
		// failure through a post to the main looper.
		waitFor(() -> ad.getVisibility() == View.GONE);

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press is consumed and only toasts; the activity keeps running until the second
		// press.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void recreatedScreenKeepsOneDefaultPage() {
		// recreate() destroys and rebuilds the activity; exactly one child in the container means
		// the default page was not added a second time next to the restored one.
		MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.main_layout_fragment)).getChildCount());
	}

	private static Fragment pick(MainActivity_ activity, ListView menu, int position) {
		// performItemClick with a null view still runs the list's item listener; position and id
		// are both the row index.
		menu.performItemClick(null, position, position);
		// Draining the main looper lets the fragment replacement and title change run before the
		// container is read.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_layout_fragment);
	}
}
