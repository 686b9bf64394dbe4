/*
 * Walks the area query page end to end. It opens the page from the main menu, picks a province and
 * a city through two dialogs, and checks list contents, pull modes and paging for a short city and
 * a full one. The fields main, ptr and field are set by the test and then read by the helpers, so
 * pick, assertCity, rows and lawyer only work after the test's setup lines. rows unwraps the
 * header-wrapped adapter to reach the lawyer adapter. pick returns only once that adapter's list
 * object has been replaced and every row matches the chosen city.
 */
package com.dalsato.lawyerquery.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsato.lawyerquery.AppTest;
import com.dalsato.lawyerquery.R;
import com.dalsato.lawyerquery.activity.LawyerInfoActivity_;
import com.dalsato.lawyerquery.activity.MainActivity_;
import com.dalsato.lawyerquery.adapter.LawyerListAdapter;
import com.dalsato.lawyerquery.entity.Lawyer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 4: lawyers by area, reached through the main screen's menu; a row's photo (job 8). */
@RunWith(RobolectricTestRunner.class)
public class AreaQueryFragmentTest extends AppTest {
	private MainActivity_ main;
	private PullToRefreshListView ptr;
	private TextView field;

	@Test
	public void picksProvinceAndCityPagesAndOpensLawyer() throws Exception {
		main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		ListView menu = (ListView) main.findViewById(R.id.listview_left);
		menu.performItemClick(null, 1, 1);
		// Menu row 1 is the area page; the replacement is not immediate, so the test waits for it
		// instead of reading the container at once.
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_layout_fragment) instanceof AreaQueryFragment_);
		AreaQueryFragment_ fragment = (AreaQueryFragment_) main.getSupportFragmentManager().findFragmentById(R.id.main_layout_fragment);
		ptr = (PullToRefreshListView) fragment.getView().findViewById(R.id.pullToRefresh);
		field = (TextView) fragment.getView().findViewById(R.id.edit_text);
		waitFor(() -> rows().getCount() == 10);
		// A full first page of 10 leaves both pull-down and pull-up enabled.
		assertEquals(Mode.BOTH, ptr.getMode());

		pick("广东", "深圳", "广州", "深圳");
		assertEquals("广东-深圳", field.getText().toString());
		assertEquals(1, rows().getCount());
		// Shenzhen has one lawyer, fewer than a page, so only pull-down remains.
		assertEquals(Mode.PULL_FROM_START, ptr.getMode());
		Object shenzhen = ((LawyerListAdapter) rows()).getList();
		refresher(ptr).onPullDownToRefresh(ptr);
		// The wait is on a new list object rather than a count, because the count stays 1 across
		// the reload.
		waitFor(() -> ((LawyerListAdapter) rows()).getList() != shenzhen);
		assertCity("深圳");

		pick("北京", "北京", "北京");
		assertEquals("北京-北京", field.getText().toString());
		assertEquals(10, rows().getCount());
		assertEquals(Mode.BOTH, ptr.getMode());
		PullToRefreshBase.OnRefreshListener2<ListView> refresh = refresher(ptr);
		// Beijing pages as 10 plus 1 making 11 rows; that short second page is what turns pull-up
		// off.
		refresh.onPullUpToRefresh(ptr);
		waitFor(() -> rows().getCount() == 11);
		assertEquals("徐子涵", lawyer(10).getName());
		assertCity("北京");
		assertEquals(Mode.PULL_FROM_START, ptr.getMode());
		// Pull-down resets to the first page: 10 rows again, starting with the same first lawyer,
		// and pull-up back on.
		refresh.onPullDownToRefresh(ptr);
		waitFor(() -> rows().getCount() == 10);
		assertEquals("张明远", lawyer(0).getName());
		assertCity("北京");
		assertEquals(Mode.BOTH, ptr.getMode());
		refresh.onPullUpToRefresh(ptr);
		waitFor(() -> rows().getCount() == 11);
		// Picking the same city after paging drops back to the first page of 10 rows.
		pick("北京", "北京", "北京");
		assertEquals(10, rows().getCount());
		View row = rows().getView(0, null, ptr.getRefreshableView());
		ImageView photo = (ImageView) row.findViewById(R.id.imageView);
		// The row's photo arrives later, so the test waits for a bitmap 48 pixels wide in its
		// ImageView.
		waitFor(() -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 48);
		// The row recycled for a lawyer without a photo drops the last one's.
		new LawyerListAdapter(main, Arrays.asList(new Lawyer()), "1").getView(0, row, ptr.getRefreshableView());
		// Binding the blank lawyer into the same row swaps the 48-pixel photo for a 64-pixel
		// bitmap in the same ImageView.
		assertEquals(64, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

		// Position 2 counts the header at 0, so the intent carries the second lawyer, lawyer(1),
		// and the id extra "1" for this list.
		ptr.getRefreshableView().performItemClick(null, 2, 1);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LawyerInfoActivity_.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("id"));
		assertEquals(lawyer(1).getName(), ((Lawyer) next.getSerializableExtra("entity")).getName());
		pullDownWithServerDown(ptr);
	}

	/** Taps the field, picks the province, then the city; expects the given cities, waits for that city's lawyers. */
	private void pick(String province, String city, String... cities) throws Exception {
		// The latest dialog is captured first so the wait can tell when a new one has opened.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		field.performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		AlertDialog provinces = ShadowAlertDialog.getLatestAlertDialog();
		// The province dialog always lists these three, whatever was picked before.
		assertEquals("[北京, 广东, 浙江]", items(provinces));
		choose(provinces, province);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != provinces);
		AlertDialog cityDialog = ShadowAlertDialog.getLatestAlertDialog();
		// The brackets from items are stripped so the text compares with the cities joined by ",
		// "; for example, 广东 must show "广州, 深圳".
		assertEquals(String.join(", ", cities), items(cityDialog).replaceAll("[\\[\\]]", ""));
		// Captured before confirming so the wait below can detect the reload for the new city.
		Object shown = ((LawyerListAdapter) rows()).getList();
		choose(cityDialog, city);
		waitFor(() -> ((LawyerListAdapter) rows()).getList() != shown);
		assertCity(city);
	}

	private static String items(AlertDialog dialog) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < dialog.getListView().getCount(); i++) {
			// Builds "[a, b, c]" in list order, the same shape as List.toString.
			s.append(i == 0 ? "" : ", ").append(dialog.getListView().getItemAtPosition(i));
		}
		return "[" + s + "]";
	}

	private static void choose(AlertDialog dialog, String item) {
		ListView list = dialog.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			// Every row equal to item is clicked; with no match nothing is selected, yet OK is
			// still pressed below.
			if (item.equals(list.getItemAtPosition(i))) {
				list.performItemClick(null, i, i);
			}
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private void assertCity(String city) {
		// An empty adapter passes without checking anything.
		for (int i = 0; i < rows().getCount(); i++) {
			assertEquals(city, lawyer(i).getCity());
		}
	}

	private Adapter rows() {
		// The refreshable list wraps the lawyer adapter in a HeaderViewListAdapter because of its
		// header row; unwrapping gives positions without the header.
		return ((HeaderViewListAdapter) ptr.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	private Lawyer lawyer(int i) {
		return (Lawyer) rows().getItem(i);
	}
}
