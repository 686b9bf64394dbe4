/*
 * Shows one lawyer, taken from the intent extras, with a paged list of that lawyer's arguments
 * fetched by name. initView reads the extras, sets up the pull-to-refresh list and fetches the
 * first page. Pulling down resets the offset and starts a fresh list; pulling up advances the
 * offset and appends. getArgumentList runs off the UI thread, parses the JSON reply and passes the
 * rows to showDataListView on the UI thread, which fills list_index for the adapter. The right
 * button saves the lawyer to the local database, or, when the screen was opened with id "3",
 * removes the lawyer and closes.
 */
package com.dalsato.lawyerquery.activity;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalsato.lawyerquery.R;
import com.dalsato.lawyerquery.adapter.LawyerInfoListAdapter;
import com.dalsato.lawyerquery.entity.Argument;
import com.dalsato.lawyerquery.entity.Lawyer;
import com.dalsato.lawyerquery.service.DataService;
import com.dalsato.lawyerquery.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

@EActivity(R.layout.activity_lawyer_info)
public class LawyerInfoActivity extends Activity {

	@ViewById
	PullToRefreshListView pullToRefresh;

	private LawyerInfoListAdapter adapter;
	private CustomProgressDialog dialog;
	/**
	 * After a load into an empty list, the first entry is a placeholder with id "yzb-001" and the
	 * fetched arguments follow it.
	 */
	private List<Argument> list_index;
	/**
	 * This is a row offset, not a page number: pulling up adds back_Num, so the requests go 0, 10,
	 * 20.
	 */
	private int page = 0;// 起始位置
	/**
	 * A reply with fewer rows than this turns off pull-up; with back_Num 10, a reply of 5 to 9
	 * rows still leaves pull-up on.
	 */
	private final int PAGE_MAXNUM = 5;
	private int back_Num = 10;// 默认条数
	private Lawyer lawyer;
	/**
	 * Overwritten from the extras in initView; the value "3" switches the right button from saving
	 * to removing.
	 */
	private String id = "";

	@AfterViews
	void initView() {
		dialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
		// The launching intent must carry extras with "id" and a Lawyer under "entity"; that
		// lawyer's name is the query key.
		id = getIntent().getExtras().getString("id");
		lawyer = (Lawyer) getIntent().getExtras().get("entity");
		initListFoot();
		getArgumentList(page + "", back_Num + "", lawyer.getName() + "");

	}

	/**
	 * 返回
	 */
	@Click(R.id.left_button)
	void backGo() {
		finish();
	}

	/**
	 * 收藏律师
	 */
	@Click(R.id.right_button)
	void collect() {
		if (id.equals("3")) {
			FinalDb db = FinalDb.create(LawyerInfoActivity.this, "mylawyer");
			db.delete(lawyer);
			Toast.makeText(LawyerInfoActivity.this, "取消成功", Toast.LENGTH_LONG).show();
			finish();
		} else {
			FinalDb db = FinalDb.create(LawyerInfoActivity.this, "mylawyer");
			db.save(lawyer);// 保存律师到数据库
			Toast.makeText(LawyerInfoActivity.this, "收藏成功", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 初始化刷新列表
	 */
	private void initListFoot() {
		// BOTH allows pull-down to reload and pull-up for the next page; showDataListView narrows
		// this to pull-down only when a short page arrives.
		pullToRefresh.setMode(Mode.BOTH);

		// 上拉加载
		pullToRefresh.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"加载中……");
		// The flags choose which indicator is relabelled: (false, true) is the end one used by
		// pull-up, and (true, false) below is the start one used by pull-down.
		pullToRefresh.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"释放开始加载");
		pullToRefresh.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
		// 下拉刷新
		pullToRefresh.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"加载中……");
		pullToRefresh.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"释放开始刷新");
		pullToRefresh.getLoadingLayoutProxy(true, false)
				.setPullLabel("下拉刷新列表");
		pullToRefresh
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					}

				});
		pullToRefresh
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The offset goes back to 0 before the fetch, and list_index becomes a new
						// empty list, so showDataListView puts the placeholder in again.
						resetData();
						list_index = new ArrayList<Argument>();
						getArgumentList(page + "", back_Num + "",
								lawyer.getName() + "");
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The offset grows by the requested count, not by the number of rows
						// received.
						page = back_Num + page;
						getArgumentList(page + "", back_Num + "",
								lawyer.getName() + "");
					}
				});

		list_index = new ArrayList<Argument>();

		adapter = new LawyerInfoListAdapter(LawyerInfoActivity.this,
				list_index, "1", lawyer);
		pullToRefresh.setAdapter(adapter);
	}

	private void resetData() {
		page = 0;
	}

	/**
	 * 显示对话框
	 */
	@UiThread
	void showDialog(boolean is) {
		// This is called from the worker thread but runs on the UI thread; if the dialog is null,
		// it neither shows the dialog nor ends the refresh.
		if (dialog != null) {
			if (is) {
				dialog.show();
			} else {
				dialog.cancel();
				// Every load ends here, a failed one too, so the pull's refresh ends with the dialog.
				pullToRefresh.onRefreshComplete();
			}

		}
	}

	/**
	 * 获取律师辩词 list
	 */
	@Background
	void getArgumentList(String st, String count, String name) {
		// Runs on a worker thread: the request blocks here, and every change to the UI goes
		// through the @UiThread methods.
		showDialog(true);
		String result = DataService.getRequest10(st, count, name);
		try {
			JSONObject json = new JSONObject(result);
			Log.e("json", json + "");
			String result_code = json.getString("error_code");
			// The dialog closes once the reply parses and has an error_code; a reply that is not
			// JSON, or has no error_code, goes to the catch, which closes the dialog without
			// touching the list.
			showDialog(false);
			// "0" means success; any other code shows a toast and passes an empty list, which on a
			// fresh list still adds the placeholder and turns off pull-up, since 0 < PAGE_MAXNUM.
			if (result_code.equals("0")) {
				String result_list = json.getString("result");

				JSONArray jsonArray = new JSONArray(result_list);
				List<Argument> list = new ArrayList<Argument>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each element is turned back into text and parsed again; a row missing any of
					// the four keys throws and sends the whole page to the catch.
					JSONObject json_o = new JSONObject(jsonArray.get(i) + "");
					Argument argument = new Argument();
					argument.setBody(json_o.getString("body") + "");
					argument.setTitle(json_o.getString("title") + "");
					argument.setPdate(json_o.getString("pdate") + "");
					argument.setLawer(json_o.getString("lawer") + "");
					list.add(argument);
				}
				showDataListView(list);
			} else {
				showToast("没有查到该律师的辩词");
				List<Argument> list = new ArrayList<Argument>();
				showDataListView(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showDialog(false);
		}

	}

	/**
	 * 在ui线程中显示
	 */
	@UiThread
	void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * 在ui线程中显示list
	 */
	@UiThread
	void showDataListView(List<Argument> list) {
		// An empty list_index means a first load or a pull-down reload, so the placeholder goes in
		// before the new rows.
		if (list_index.size() == 0) {
			// 添加无数据集合
			Argument placeholder = new Argument();
			placeholder.setId("yzb-001");
			list_index.add(placeholder);
		}
		list_index.addAll(list);
		// setList gives the adapter the current list_index, which pull-down replaces with a new
		// object.
		adapter.setList(list_index);
		adapter.notifyDataSetChanged();
		// With back_Num 10, a reply of 3 rows leaves only pull-down, while a reply of 10 rows
		// keeps pull-up.
		if (list.size() < PAGE_MAXNUM) {
			pullToRefresh.setMode(Mode.PULL_FROM_START);
		} else {
			pullToRefresh.setMode(Mode.BOTH);
		}
		pullToRefresh.onRefreshComplete();
	}

}
