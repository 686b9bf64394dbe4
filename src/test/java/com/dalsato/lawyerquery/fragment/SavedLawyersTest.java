/*
 * Checks saving lawyers from the lawyer page and showing and removing them on the saved page. Each
 * test opens lawyer pages from rows of the specialty list and presses the page's right button to
 * save, which a toast confirms. It then opens the saved page through the menu. After a change the
 * tests pause and resume the main activity before checking the list count and the empty-state
 * image. lawyerPage builds a fresh lawyer activity from an intent and waits until its content has
 * loaded, so the right button is pressed on a settled page.
 */
package com.dalsato.lawyerquery.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.dalsato.lawyerquery.AppTest;
import com.dalsato.lawyerquery.R;
import com.dalsato.lawyerquery.activity.LawyerInfoActivity_;
import com.dalsato.lawyerquery.activity.MainActivity_;
import com.dalsato.lawyerquery.entity.Lawyer;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 and 7: saving a lawyer from its page, the saved list, and removing it from there. */
@RunWith(RobolectricTestRunner.class)
public class SavedLawyersTest extends AppTest {

	@Test
	public void savedLawyerIsListedAndRemovedFromItsPage() throws Exception {
		ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
		MainActivity_ main = controller.get();
		// Row 1 is the first lawyer under the header; only the started intent is kept, and the
		// page itself is built later from it.
		Intent fromList = openFromSpecialtyList(main, 1)[0];
		String name = ((Lawyer) fromList.getSerializableExtra("entity")).getName();
		save(fromList);

		View page = openSavedPage(main);
		ListView saved = page.findViewById(R.id.listView);
		assertEquals(1, saved.getAdapter().getCount());
		assertEquals(name, ((Lawyer) saved.getAdapter().getItem(0)).getName());
		// The image is hidden while a lawyer is saved and shown when the list is empty.
		assertEquals(View.GONE, page.findViewById(R.id.imageview).getVisibility());

		saved.performItemClick(null, 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(LawyerInfoActivity_.class.getName(), open.getComponent().getClassName());
		// Opened from the saved list the id extra is "3", where the specialty list gives "2" and
		// the area list "1".
		assertEquals("3", open.getStringExtra("id"));
		assertEquals(name, ((Lawyer) open.getSerializableExtra("entity")).getName());
		Activity info = lawyerPage(open);
		// On an already saved lawyer's page the same right button removes the lawyer and closes
		// the page.
		info.findViewById(R.id.right_button).performClick();
		assertTrue(info.isFinishing());
		// The "mylawyer" database is reopened directly to confirm that the row is gone from
		// storage.
		assertTrue(FinalDb.create(main, "mylawyer").findAll(Lawyer.class).isEmpty());

		controller.pause().resume();
		// The saved list does not change on its own; only after pause and resume does it show 0
		// rows and the image again.
		assertEquals(0, saved.getAdapter().getCount());
		assertEquals(View.VISIBLE, page.findViewById(R.id.imageview).getVisibility());
	}

	@Test
	public void savedListIsEmptyThenListsLawyersInSavingOrder() throws Exception {
		ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
		MainActivity_ main = controller.get();
		// Two pages are opened but not yet saved, so the saved page starts empty.
		Intent[] fromList = openFromSpecialtyList(main, 1, 2);

		View page = openSavedPage(main);
		ListView saved = page.findViewById(R.id.listView);
		assertEquals(0, saved.getAdapter().getCount());
		assertEquals(View.VISIBLE, page.findViewById(R.id.imageview).getVisibility());

		save(fromList[0]);
		save(fromList[1]);
		controller.pause().resume();
		assertEquals(2, saved.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			String name = ((Lawyer) fromList[i].getSerializableExtra("entity")).getName();
			// Rows come back in the order they were saved, since the FinalDb stub reads them
			// ordered by rowid.
			assertEquals(name, ((Lawyer) saved.getAdapter().getItem(i)).getName());
		}
		assertEquals(View.GONE, page.findViewById(R.id.imageview).getVisibility());
	}

	/** Waits for the specialty list's random batch and taps the rows, giving the started intents. */
	private static Intent[] openFromSpecialtyList(MainActivity_ main, int... positions) throws Exception {
		ListView rows = ((PullToRefreshListView) main.findViewById(R.id.pullToRefresh)).getRefreshableView();
		// A count above one means the random batch has replaced whatever was shown before.
		waitFor(() -> ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() > 1);
		Intent[] intents = new Intent[positions.length];
		for (int i = 0; i < positions.length; i++) {
			rows.performItemClick(null, positions[i], positions[i]);
			// Each tap starts one activity, so the next started intent pairs with this position.
			intents[i] = shadowOf(main).getNextStartedActivity();
		}
		return intents;
	}

	/** Taps the third menu row and gives the saved page's view once it is shown. */
	private static View openSavedPage(MainActivity_ main) throws Exception {
		((ListView) main.findViewById(R.id.listview_left)).performItemClick(null, 2, 2);
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_layout_fragment) instanceof CollotionFragment_);
		return main.getSupportFragmentManager().findFragmentById(R.id.main_layout_fragment).getView();
	}

	private static void save(Intent intent) throws Exception {
		lawyerPage(intent).findViewById(R.id.right_button).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
	}

	/** A lawyer page, once its arguments are shown (rows past the placeholder, or pull-up off for a short page). */
	private static Activity lawyerPage(Intent intent) throws Exception {
		Activity page = Robolectric.buildActivity(LawyerInfoActivity_.class, intent).setup().get();
		PullToRefreshListView ptr = page.findViewById(R.id.pullToRefresh);
		// Either condition ends the wait: a list that never grows past one row must instead have
		// switched pull-up off.
		waitFor(() -> ptr.getMode() == Mode.PULL_FROM_START
				|| ((HeaderViewListAdapter) ptr.getRefreshableView().getAdapter()).getWrappedAdapter().getCount() > 1);
		return page;
	}
}
