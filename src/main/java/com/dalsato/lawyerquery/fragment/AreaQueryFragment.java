/*
 * Lists lawyers in a pull-to-refresh list and opens the detail screen for a tapped row. The rows
 * are either a random batch from DataService or a paged batch for a city chosen through two
 * dialogs. Each network load runs in a @Background method that shows the progress dialog, parses
 * the JSON reply into Lawyer objects or name arrays, and hands the result to a @UiThread method.
 * Rows build up in list_index, which the adapter displays. Pulling down or confirming a new city
 * resets the offset and starts a fresh list, while pulling up advances the offset and appends.
 */
package com.dalsato.lawyerquery.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalsato.lawyerquery.R;
import com.dalsato.lawyerquery.activity.LawyerInfoActivity_;
import com.dalsato.lawyerquery.adapter.LawyerListAdapter;
import com.dalsato.lawyerquery.entity.Lawyer;
import com.dalsato.lawyerquery.service.DataService;
import com.dalsato.lawyerquery.view.CustomProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

@EFragment(R.layout.fragment_area_query)
public class AreaQueryFragment extends Fragment {
	@ViewById
	PullToRefreshListView pullToRefresh;

	// 得到地区名称、页面
	private String areaName = "";
	/**
	 * Set from the city dialog and sent as the city filter in getCityData; areaName holds the
	 * province and stays empty until one is picked, and while it is empty refreshes fetch random
	 * data.
	 */
	private String cityName = "";
	/**
	 * Row offset for city queries, not a page number: it starts at 0 and each pull-up adds
	 * back_Num, so successive requests ask for offsets 0, 10, 20.
	 */
	private int page = 0;
	/**
	 * A reply with fewer rows than this turns off pull-up loading in showDataListView.
	 */
	private final int PAGE_MAXNUM = 5;
	/**
	 * Batch size requested from the server for both random and city loads.
	 */
	private int back_Num = 10;
	private CustomProgressDialog dialog;

	private LawyerListAdapter adapter;

	@ViewById
	TextView edit_text;

	/**
	 * Rows shown so far; the adapter is pointed at this list again after each append, so replacing
	 * it with a new list clears the screen on the next load.
	 */
	private List<Lawyer> list_index;

	/**
	 * Runs once the injected views exist, so pullToRefresh and edit_text are non-null here; the
	 * dialog is built before the first load because showDialog skips a null dialog.
	 */
	@AfterViews
	void initView() {
		dialog = new CustomProgressDialog(getContext(),
				R.style.CustomProgressDialog);
		initListFoot();
		getRandomData(back_Num + "");// 初始化页面,加载数据
	}

	private void initListFoot() {
		pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);// 设置上(下)拉都能进行刷新
		// 设置上拉刷新文本
		pullToRefresh.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"加载中……");
		pullToRefresh.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"释放开始加载");
		pullToRefresh.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
		// 设置下拉刷新文本
		pullToRefresh.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"加载中……");
		pullToRefresh.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"释放开始刷新");
		pullToRefresh.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新列表");

		pullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 传递数据
				Intent intent = new Intent(getActivity(),
						LawyerInfoActivity_.class);
				intent.putExtra("id", "1");
				// The pull-to-refresh list counts its own header row, so the first lawyer arrives
				// as position 1; the row is read from the list on screen.
				intent.putExtra("entity", (Serializable) parent
						.getItemAtPosition(position));
				startActivity(intent);
			}
		});

		// OnRefreshListener2 gives separate callbacks for the two pull directions, which lets
		// pull-down restart the list and pull-up append to it.
		pullToRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Reset the offset and drop the old rows before reloading;
						// showDataListView adds the new batch to this empty list and repoints the
						// adapter at it.
						resetData();
						list_index = new ArrayList<Lawyer>();
						if (areaName.equals("")) {
							getRandomData(back_Num + ""); // 初始化页面,加载数据
						} else {
							getCityData(page + "", back_Num + "", cityName);
						}

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Advances by one batch before the request, so after the first page at
						// offset 0 the next pull-up asks for offset 10. In random mode the offset
						// is not sent, and another random batch is appended.
						page = back_Num + page;
						if (areaName.equals("")) {
							getRandomData(back_Num + ""); // 初始化页面,加载数据
						} else {
							getCityData(page + "", back_Num + "", cityName);
						}
					}
				});

		list_index = new ArrayList<Lawyer>();
		// Starts empty; rows arrive only through showDataListView.
		adapter = new LawyerListAdapter(getActivity(), list_index, "1");
		pullToRefresh.setAdapter(adapter);
	}

	private void resetData() {
		this.page = 0;
	}

	@Click(R.id.edit_text)
	void selectArea() {
		getProvinceList();
	}

	/**
	 * Runs off the main thread; UI work goes through showDialog, showToast and showDataListView,
	 * which AndroidAnnotations posts back to the UI thread.
	 */
	@Background
	void getRandomData(String back_num) {
		showDialog(true);
		String result = DataService.getRequest5(back_num);
		try {
			JSONObject json = new JSONObject(result);
			// "0" is the only code treated as success; anything else shows the no-data toast and
			// leaves the list as it was.
			String result_code = json.getString("error_code");
			showDialog(false);
			if (result_code.equals("0")) {
				String result_list = json.getString("result");
				JSONArray jsonArray = new JSONArray(result_list);
				List<Lawyer> list = new ArrayList<Lawyer>();
				// Every one of the fourteen keys is read with getString, so a row lacking any of
				// them throws, and the whole batch is dropped in the catch below.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json_o = new JSONObject("" + jsonArray.get(i));
					Lawyer lawyer = new Lawyer();
					lawyer.setSpec(json_o.getString("spec") + "");
					lawyer.setTel(json_o.getString("tel") + "");
					lawyer.setImg(json_o.getString("img") + "");
					lawyer.setAddr(json_o.getString("addr") + "");
					lawyer.setCorp(json_o.getString("corp") + "");
					lawyer.setDesp(json_o.getString("desp") + "");
					lawyer.setCity(json_o.getString("city") + "");
					lawyer.setArea(json_o.getString("area") + "");
					lawyer.setEmail(json_o.getString("email") + "");
					lawyer.setName(json_o.getString("name") + "");
					lawyer.setProvince(json_o.getString("province") + "");
					lawyer.setIdno(json_o.getString("idno") + "");
					lawyer.setQq(json_o.getString("qq") + "");
					lawyer.setMobile(json_o.getString("mobile") + "");
					list.add(lawyer);
				}

				showDataListView(list);
				Log.e("list", list.size() + "");
			} else {
				showToast("没有查询到对应数据");
			}
		} catch (Exception e) {
			// Any failure to read the reply lands here; closing the dialog also ends the pull
			// animation.
			e.printStackTrace();
			showDialog(false);
		}
	}

	@UiThread
	void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
	}

	@UiThread
	void showDialog(boolean flag) {
		// A load may finish after the fragment has left its activity; this check keeps the dialog
		// from being touched then.
		if (getActivity() != null && dialog != null) {
			if (flag) {
				dialog.show();
			} else {
				dialog.cancel();
				// Every load ends here, a failed one too, so the pull's refresh ends with the dialog.
				pullToRefresh.onRefreshComplete();
			}
		}

	}

	/**
	 * Second step of the area choice: fetches the cities of the chosen province and opens the city
	 * dialog with flag "1".
	 */
	@Background
	void getCityList(String area) {
		showDialog(true);
		String result = DataService.getRequest7(area);
		try {
			JSONObject json = new JSONObject(result);
			Log.e("json", "" + json);
			String result_code = json.getString("error_code");
			showDialog(false);
			if (result_code.equals("0")) {
				String result_list = json.getString("result");
				JSONArray jsonArray = new JSONArray(result_list);

				String[] area_list = new String[jsonArray.length()];
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each array element is cast to String, so a non-string entry throws and no
					// dialog appears.
					area_list[i] = (String) jsonArray.get(i) + "";
					Log.e("area_list", "" + area_list[i]);
				}
				showArea(area_list, "1");
			}
		} catch (Exception e) {
			e.printStackTrace();
			showDialog(false);
		}

	}

	/**
	 * First step of the area choice, triggered by tapping edit_text: fetches the provinces and
	 * opens the dialog with flag "0".
	 */
	@Background
	void getProvinceList() {
		showDialog(true);
		String result = DataService.getRequest9();
		try {
			JSONObject json = new JSONObject(result);
			String result_code = json.getString("error_code");
			showDialog(false);
			if (result_code.equals("0")) {
				String result_list = json.getString("result");
				JSONArray jsonArray = new JSONArray(result_list);

				String[] area_list = new String[jsonArray.length()];
				for (int i = 0; i < jsonArray.length(); i++) {
					area_list[i] = (String) jsonArray.get(i) + "";
					Log.e("area_list", "" + area_list[i]);
				}
				showArea(area_list, "0");
			}
		} catch (Exception e) {
			e.printStackTrace();
			showDialog(false);
		}
	}

	/**
	 * flag "0" means the array holds provinces and writes areaName; any other value means cities
	 * and writes cityName.
	 */
	@UiThread
	void showArea(String[] area, String flag) {
		// The first item is stored up front because the dialog starts with item 0 checked, and
		// confirming without a tap must use it.
		if (flag.equals("0")) {
			areaName = area[0] + "";
		} else {
			cityName = area[0] + "";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if (flag.equals("0")) {
			builder.setTitle("请选择省份");
		} else {
			builder.setTitle("请选择城市");
		}
		builder.setSingleChoiceItems(area, 0,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (flag.equals("0")) {
							areaName = area[which] + "";
						} else {
							cityName = area[which] + "";
						}
						Toast.makeText(getActivity(), "选中：" + area[which],
								Toast.LENGTH_SHORT).show();
					}
				});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming a province chains into the city fetch. Confirming a city starts a new
				// query at offset 0: province P and city C give the label "P-C" and a request for
				// offset 0, size 10, city C.
				if (flag.equals("0")) {
					getCityList(areaName + "");
				} else {
					resetData();
					list_index = new ArrayList<Lawyer>();
					edit_text.setText(areaName + "-" + cityName);
					getCityData(page + "", back_Num + "", cityName);
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

	/**
	 * Same parsing as getRandomData, but the server is asked for a slice of one city's rows, given
	 * as offset and size strings.
	 */
	@Background
	void getCityData(String offset, String size, String city_name) {
		showDialog(true);
		String result = DataService.getRequest2(offset, size, city_name);
		try {
			JSONObject json = new JSONObject(result);
			String result_code = json.getString("error_code");
			showDialog(false);
			if (result_code.equals("0")) {
				String result_list = json.getString("result");
				JSONArray jsonArray = new JSONArray(result_list);
				List<Lawyer> list = new ArrayList<Lawyer>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json_o = new JSONObject("" + jsonArray.get(i));
					Lawyer lawyer = new Lawyer();
					lawyer.setSpec(json_o.getString("spec") + "");
					lawyer.setTel(json_o.getString("tel") + "");
					lawyer.setImg(json_o.getString("img") + "");
					lawyer.setAddr(json_o.getString("addr") + "");
					lawyer.setCorp(json_o.getString("corp") + "");
					lawyer.setDesp(json_o.getString("desp") + "");
					lawyer.setCity(json_o.getString("city") + "");
					lawyer.setArea(json_o.getString("area") + "");
					lawyer.setEmail(json_o.getString("email") + "");
					lawyer.setName(json_o.getString("name") + "");
					lawyer.setProvince(json_o.getString("province") + "");
					lawyer.setIdno(json_o.getString("idno") + "");
					lawyer.setQq(json_o.getString("qq") + "");
					lawyer.setMobile(json_o.getString("mobile") + "");
					list.add(lawyer);
				}
				showDataListView(list);
				Log.e("list", list.size() + "");
			} else {
				showToast("没有查询到对应数据");
			}
		} catch (Exception e) {
			e.printStackTrace();
			showDialog(false);
		}
	}

	/**
	 * Called on the UI thread with one parsed batch; it appends rather than replaces, so a pull-up
	 * adds to what is on screen.
	 */
	@UiThread
	void showDataListView(List<Lawyer> list) {
		list_index.addAll(list);
		adapter.setList(list_index);
		adapter.notifyDataSetChanged();
		// With PAGE_MAXNUM at 5, a reply of 3 rows leaves only pull-down enabled, while a full
		// batch of 10 keeps pull-up available.
		if (list.size() < PAGE_MAXNUM) {
			pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 只能刷新，不能加载更多
		} else {
			pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);// 设置上(下)拉都能进行刷新
		}
		// Ends the refresh indicator for the pull that started this load.
		pullToRefresh.onRefreshComplete();
	}
}
