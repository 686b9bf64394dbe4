/*
 * Tests the main screen's default specialty page: the random first batch, picking a specialty from
 * a dialog, paging with pull-up and pull-down, a specialty with no lawyers, tapping a row, and a
 * failed pull-down. openMainScreen runs before each test. It builds the activity, checks that the
 * default page is the specialty fragment, keeps the unwrapped LawyerListAdapter, and waits until
 * it holds 10 lawyers. The helpers open the specialty dialog through the field, confirm a row with
 * the OK button, and read names straight from the adapter's list, which has no header. tap works
 * in list positions, which do count the header.
 */
package com.dalsato.lawyerquery.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsato.lawyerquery.AppTest;
import com.dalsato.lawyerquery.R;
import com.dalsato.lawyerquery.activity.LawyerInfoActivity_;
import com.dalsato.lawyerquery.activity.MainActivity_;
import com.dalsato.lawyerquery.adapter.LawyerListAdapter;
import com.dalsato.lawyerquery.entity.Lawyer;
import com.dalsato.lawyerquery.view.CustomProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Specialty query, the main screen's default page: random batch, specialty pick, paging, row tap. */
@RunWith(RobolectricTestRunner.class)
public class SpecialtyQueryFragmentTest extends AppTest {
	private MainActivity_ activity;
	private PullToRefreshListView ptr;
	private LawyerListAdapter adapter;

	@Before
	public void openMainScreen() throws Exception {
		activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_layout_fragment) instanceof SpecialtyQueryFragment_);
		ptr = (PullToRefreshListView) activity.findViewById(R.id.pullToRefresh);
		// The same adapter stays in place across reloads while its list is replaced, which is why
		// the tests compare getList() by identity.
		adapter = (LawyerListAdapter) ((HeaderViewListAdapter) ptr.getRefreshableView().getAdapter()).getWrappedAdapter();
		waitFor(() -> adapter.getCount() == 10);
	}

	@Test
	public void specialtyPickPagesAndReloads() throws Exception {
		AlertDialog dialog = openSpecialties();
		ListAdapter items = dialog.getListView().getAdapter();
		List<String> specs = new ArrayList<>();
		for (int i = 0; i < items.getCount(); i++) {
			specs.add(items.getItem(i).toString());
		}
		// Five specialties in dialog order; confirm uses index 0 here and index 4 for the one
		// without lawyers.
		assertEquals(Arrays.asList("婚姻家庭", "刑事辩护", "合同纠纷", "劳动争议", "知识产权"), specs);
		List<Lawyer> random = adapter.getList();
		confirm(dialog, 0);
		// Waiting for a new list object shows that the pick replaced the random batch.
		waitFor(() -> adapter.getList() != random);
		assertEquals("婚姻家庭", field());
		assertEquals(10, adapter.getCount());
		for (Lawyer l : adapter.getList()) {
			assertEquals("婚姻家庭", l.getSpec());
		}
		assertEquals("张明远", name(0));
		assertEquals(Mode.BOTH, ptr.getMode());

		refresher(ptr).onPullUpToRefresh(ptr);
		// The second page holds 2 lawyers, making 10 + 2 = 12, fewer than a full page, so pull-up
		// switches off.
		waitFor(() -> adapter.getCount() == 12);
		assertEquals("胡振华", name(10));
		assertEquals("林子墨", name(11));
		assertEquals(Mode.PULL_FROM_START, ptr.getMode());
		List<Lawyer> more = adapter.getList();
		// Re-picking the same specialty resets to the first page of 10 rows.
		confirm(openSpecialties(), 0);
		waitFor(() -> adapter.getList() != more);
		assertEquals(10, adapter.getCount());

		List<Lawyer> paged = adapter.getList();
		// The list is captured first so the wait sees the reload even though the count stays 10.
		refresher(ptr).onPullDownToRefresh(ptr);
		waitFor(() -> adapter.getList() != paged);
		assertEquals(10, adapter.getCount());
		assertEquals("张明远", name(0));
		assertEquals(Mode.BOTH, ptr.getMode());
		// List position 10 is the header plus nine rows, so it hands over the tenth lawyer, index
		// 9.
		assertEquals(name(9), tap(10).getName());
	}

	@Test
	public void specialtyWithoutLawyersShowsNoData() throws Exception {
		confirm(openSpecialties(), 4);
		assertEquals("知识产权", field());
		// The no-data toast comes after the query finishes, so the test waits for it rather than
		// reading it at once.
		waitFor(() -> "没有查询到对应数据".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void rowTapOpensThatLawyer() throws Exception {
		// Position 3 skips the header and gives index 2.
		assertEquals(name(2), tap(3).getName());
	}

	@Test
	public void serverDownPullDownKeepsRowsAndHidesProgress() throws Exception {
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof CustomProgressDialog);
		// A one-element array lets the lambda increment the count.
		int[] hidden = { 0 };
		// Each cancel of the progress dialog is counted, so the test can tell that the failed
		// reload hid it.
		progress.setOnCancelListener(d -> hidden[0]++);
		// A copy is kept, so the comparison after the failed pull-down is by content and not by
		// the same list object.
		List<Lawyer> shown = new ArrayList<>(adapter.getList());
		pullDownWithServerDown(ptr);
		assertTrue(hidden[0] > 0);
		assertFalse(progress.isShowing());
		assertEquals(shown, adapter.getList());
		// The kept rows still open: position 1 hands over the first lawyer that was shown.
		ptr.getRefreshableView().performItemClick(null, 1, 1);
		assertEquals(shown.get(0).getName(), ((Lawyer) shadowOf(activity).getNextStartedActivity().getSerializableExtra("entity")).getName());
	}

	private AlertDialog openSpecialties() throws Exception {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		activity.findViewById(R.id.edit_text).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void confirm(AlertDialog dialog, int which) {
		dialog.getListView().performItemClick(null, which, which);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Draining the main looper lets the pick's handling start before the caller checks or
		// waits.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String field() {
		return ((TextView) activity.findViewById(R.id.edit_text)).getText().toString();
	}

	private String name(int index) {
		return adapter.getList().get(index).getName();
	}

	/** Taps list position (the header is position 0); returns the lawyer handed to the lawyer page. */
	private Lawyer tap(int position) {
		ListView rows = ptr.getRefreshableView();
		// The id passed is position - 1, the row index without the header.
		rows.performItemClick(null, position, position - 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(LawyerInfoActivity_.class.getName(), intent.getComponent().getClassName());
		// "2" is the id extra that rows of this list pass to the lawyer page.
		assertEquals("2", intent.getStringExtra("id"));
		return (Lawyer) intent.getSerializableExtra("entity");
	}
}
