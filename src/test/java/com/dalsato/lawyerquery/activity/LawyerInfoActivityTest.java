/*
 * Opens LawyerInfoActivity with a Lawyer passed as a serializable extra and checks its list
 * against the stub server. Row 0 is the profile, the following rows are the lawyer's arguments in
 * pages of ten, and the pull mode tells whether more pages can load. Rows are read from the
 * adapter wrapped in the list's HeaderViewListAdapter and inflated on demand, so the checks do not
 * depend on what is on screen. Pulls are made by calling the list's refresh listener directly.
 */
package com.dalsato.lawyerquery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsato.lawyerquery.AppTest;
import com.dalsato.lawyerquery.R;
import com.dalsato.lawyerquery.adapter.LawyerInfoListAdapter;
import com.dalsato.lawyerquery.entity.Lawyer;
import com.dalsato.lawyerquery.service.DataService;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 and 8: a lawyer's page, profile row and arguments, paged, with the photo. */
@RunWith(RobolectricTestRunner.class)
public class LawyerInfoActivityTest extends AppTest {
	/**
	 * Set by open() so that rows() and the pull calls act on the page just built.
	 */
	private PullToRefreshListView ptr;

	@Test
	public void showsProfileThenArgumentsPagedAndGoesBack() throws Exception {
		Activity page = open("张明远", "/img/1.png");
		// 11 rows means the profile plus a first page of 10 arguments.
		waitFor(() -> rows().getCount() == 11);
		View profile = row(0);
		assertEquals(View.VISIBLE, profile.findViewById(R.id.person_layout).getVisibility());
		assertEquals("姓名：张明远", text(profile, R.id.name_text));
		for (int i = 1; i <= 10; i++) {
			assertEquals(View.VISIBLE, row(i).findViewById(R.id.bottom_layout).getVisibility());
			assertEquals(View.GONE, row(i).findViewById(R.id.person_layout).getVisibility());
		}
		assertEquals("关于离婚财产分割一案的代理词", text(row(1), R.id.argument_titile_text));
		assertEquals("关于法定继承一案的代理词", text(row(10), R.id.argument_titile_text));
		// BOTH after a full page, so pulling up may load more.
		assertEquals(Mode.BOTH, ptr.getMode());

		refresher(ptr).onPullUpToRefresh(ptr);
		// The second page adds only 2 rows, for 13 in all, and the mode drops to PULL_FROM_START:
		// a short page ends paging.
		waitFor(() -> rows().getCount() == 13);
		assertEquals("关于赡养纠纷一案的代理词", text(row(11), R.id.argument_titile_text));
		assertEquals("关于同居析产一案的代理词", text(row(12), R.id.argument_titile_text));
		assertEquals(Mode.PULL_FROM_START, ptr.getMode());
		refresher(ptr).onPullDownToRefresh(ptr);
		// Pulling down reloads from the start, so the list is back to the profile plus 10
		// arguments.
		waitFor(() -> rows().getCount() == 11);
		assertEquals("关于离婚财产分割一案的代理词", text(row(1), R.id.argument_titile_text));
		// With the server unreachable, the refresh is still expected to end.
		pullDownWithServerDown(ptr);

		page.findViewById(R.id.left_button).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void lawyerWithoutArgumentsGetsToastAndProfileOnly() throws Exception {
		open("李静怡", "/img/2.png");
		// With no arguments, a toast is expected, only the profile row remains and pulling up is
		// turned off.
		waitFor(() -> "没有查到该律师的辩词".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, rows().getCount());
		assertEquals("姓名：李静怡", text(row(0), R.id.name_text));
		assertEquals(Mode.PULL_FROM_START, ptr.getMode());
	}

	@Test
	public void photoReplacesPlaceholderInProfileRow() throws Exception {
		open("张明远", "/img/1.png");
		waitFor(() -> rows().getCount() > 0);
		ImageView photo = (ImageView) row(0).findViewById(R.id.imageView);
		// The profile row first shows a 64-pixel square placeholder, which the 48-pixel photo from
		// the stub server is expected to replace once loaded.
		assertEquals(64, size(photo.getDrawable()));
		waitFor(() -> size(photo.getDrawable()) == 48);
	}

	/** Width of a square bitmap drawable, after checking it is square; -1 for other drawables. */
	private static int size(Drawable d) {
		if (!(d instanceof BitmapDrawable)) {
			return -1;
		}
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		// Fails the test if the bitmap is not square, so its width alone stands for its size.
		assertEquals(b.getWidth(), b.getHeight());
		return b.getWidth();
	}

	private Activity open(String name, String img) {
		Lawyer lawyer = new Lawyer();
		lawyer.setName(name);
		lawyer.setProvince("北京");
		lawyer.setCity("北京");
		lawyer.setSpec("婚姻家庭");
		// The photo URL points at the stub server, so the image load can succeed in the test.
		lawyer.setImg(DataService.baseUrl + img);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LawyerInfoActivity_.class);
		intent.putExtra("id", "2");
		intent.putExtra("entity", lawyer);
		Activity page = Robolectric.buildActivity(LawyerInfoActivity_.class, intent).setup().get();
		ptr = (PullToRefreshListView) page.findViewById(R.id.pullToRefresh);
		return page;
	}

	private LawyerInfoListAdapter rows() {
		return (LawyerInfoListAdapter) ((HeaderViewListAdapter) ptr.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	private View row(int position) {
		// Passing a null convert view inflates a fresh row, so each call reflects the adapter's
		// current data.
		return rows().getView(position, null, ptr.getRefreshableView());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
