/*
 * Shows a pull-to-refresh list of lawyers. It is first filled with a random batch, and once the
 * user picks a specialty from a list the server supplies, it is filled with pages of lawyers for
 * that specialty. Each load runs on a background thread through DataService, parses the JSON reply
 * and passes the lawyers to the UI thread, which appends them to list_index and gives that list to
 * the adapter. specialtyName decides which request a pull makes, and page holds the offset used by
 * specialty requests. A progress dialog is shown around each request, and closing it also ends the
 * pull's refresh animation.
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
public class SpecialtyQueryFragment extends Fragment {
	
	@ViewById
	PullToRefreshListView pullToRefresh;
	
	/**
	 * Works as a button: tapping it opens the specialty picker, and after confirm it displays the
	 * chosen name.
	 */
	@ViewById
	TextView edit_text;
	
	/**
	 * Stays empty until a specialty is confirmed, and while it is empty every pull requests random
	 * lawyers instead of a specialty page.
	 */
	private String specialtyName = "";
	private CustomProgressDialog dialog;
	
	/**
	 * Holds the rows shown so far. Each load appends to it, and a fresh list is made on pull-down
	 * or when a new specialty is confirmed.
	 */
	private List<Lawyer> list_index;
	private LawyerListAdapter adapter;
	
	/**
	 * Record offset sent as the start of a specialty request, not a page index: it steps by
	 * back_Num, so successive pull-ups send 0, 10, 20.
	 */
	private int page = 0;
	/**
	 * A reply with fewer rows than this turns pull-up off because nothing more is expected; for
	 * example, a reply of 3 rows leaves only pull-down.
	 */
	private final int PAGE_MAXNUM = 5;
	/**
	 * Row count asked for in every request, sent as a string.
	 */
	private int back_Num = 10;
	
	/**
	 * Runs once the views are bound. The dialog must exist before the first load, since showDialog
	 * returns early while it is null, and the opening load is random because no specialty is
	 * chosen yet.
	 */
	@AfterViews
    void initView(){
		
		edit_text.setHint("\u8bf7\u9009\u62e9\u4e00\u4e2a\u4e13\u957f");
		dialog = new CustomProgressDialog(getContext(), R.style.CustomProgressDialog);
		
		initListFoot();

		getRandomData(back_Num + "");
		
	}
	
	private void initListFoot(){
		
		// BOTH enables pull-down to reload and pull-up to fetch the next batch; the two loading
		// layout proxies label the top and bottom loaders separately.
		pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefresh.getLoadingLayoutProxy(false, true).setRefreshingLabel("\u52a0\u8f7d\u4e2d\u2026\u2026"); 
		pullToRefresh.getLoadingLayoutProxy(false, true).setReleaseLabel("\u91ca\u653e\u5f00\u59cb\u52a0\u8f7d");
		pullToRefresh.getLoadingLayoutProxy(false, true).setPullLabel("\u4e0a\u62c9\u52a0\u8f7d\u66f4\u591a");   
		pullToRefresh.getLoadingLayoutProxy(true, false).setRefreshingLabel("\u52a0\u8f7d\u4e2d\u2026\u2026");
		pullToRefresh.getLoadingLayoutProxy(true, false).setReleaseLabel("\u91ca\u653e\u5f00\u59cb\u5237\u65b0");
		pullToRefresh.getLoadingLayoutProxy(true, false).setPullLabel("\u4e0b\u62c9\u5237\u65b0\u5217\u8868");
		pullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(),LawyerInfoActivity_.class);
				intent.putExtra("id", "2");
				// The pull-to-refresh list puts its header row at position 0; the row is read from the
				// list on screen, whose positions count that header.
				intent.putExtra("entity", (Serializable)parent.getItemAtPosition(position));
				startActivity(intent);
			}
		});
		//设置下拉刷新
		pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			//下拉事件
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Offset goes back to 0 and a new list is made, so the reply replaces the rows
				// instead of appending. The adapter keeps the old list until showDataListView
				// hands it the new one.
				resetData();
				list_index = new ArrayList<Lawyer>();
				// An empty specialtyName means no specialty has been chosen yet, so the random list
				// is loaded instead.
				if(specialtyName.equals("")){
					getRandomData(back_Num + "");
				}else{
					getSpecialtyData(page + "", back_Num + "", specialtyName);
				}
			}

			//上拉事件
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
				// The offset advances before the request. getRandomData takes no offset, so
				// pulling up in random mode appends another random batch.
				page = page + back_Num;
				if(specialtyName.equals("")){
					getRandomData(back_Num + "");
				}else{
					getSpecialtyData(page + "", back_Num + "", specialtyName);
				}
				
			}
			
		});
		// list_index is replaced on each reload, so showDataListView passes the current list back
		// to the adapter with setList rather than relying on this reference.
		list_index = new ArrayList<Lawyer>();
		adapter = new LawyerListAdapter(getActivity(), list_index,"1");
		pullToRefresh.setAdapter(adapter);
		
	}
	
	private void resetData(){
		page = 0;
	}
	
	@Click(R.id.edit_text)
	void selectSpecialty(){
		getSpecialtyList();
	}
	
	@UiThread
	void showDialog(boolean flag){
		// A background load can finish after the fragment has been detached; the dialog is not
		// touched then.
		if (getActivity() == null) {
			return;
		}
		if (dialog == null) {
			return;
		}
		if (flag) {
			dialog.show();
		}else{
			dialog.cancel();
			// Every load ends here, a failed one too, so the pull's refresh ends with the dialog.
			pullToRefresh.onRefreshComplete();
		}
	}
	
	/**
	 * Runs off the UI thread. An error_code of "0" counts as success, and "result" must hold a
	 * JSON array of strings. Any other code only closes the dialog, and a parse failure closes it
	 * in the catch.
	 */
	@Background
	void getSpecialtyList(){
		showDialog(true);
		String result = DataService.getRequest8();
		try {
			JSONObject json = new JSONObject(result);
			Log.e("json", "" + json);
			String result_code = json.getString("error_code");
			showDialog(false);
			if (result_code.equals("0")) {
				String result_list = json.getString("result");
				JSONArray jsonArray = new JSONArray(result_list);
				String[] specialty_list = new String[jsonArray.length()];
				for (int i = 0; i < jsonArray.length(); i++) {
					// An element that is not a string throws ClassCastException, which the catch
					// below handles by closing the dialog.
					specialty_list[i] = (String) jsonArray.get(i) + "";
					Log.e("specialty_list", specialty_list[i] + "");
				}
				showSpecialties(specialty_list,"1");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			showDialog(false);
		}
	}
	
	@UiThread
	void showSpecialties(final String[] specialties,String flag){
		// The dialog opens with item 0 checked, so specialtyName is set to it first. Pressing
		// confirm without tapping an item then uses the first entry.
		specialtyName = specialties[0] + "";
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("\u8bf7\u9009\u62e9\u4e13\u957f");
		builder.setSingleChoiceItems(specialties, 0,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						specialtyName = specialties[which] + "";
						Toast.makeText(getActivity(), "\u9009\u4e2d\uff1a" + specialties[which], Toast.LENGTH_SHORT).show();
					}
				});
		builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirm shows the choice, then resets the offset and list before loading the
				// first specialty page, so rows from the earlier query are not kept.
				edit_text.setText(specialtyName);
				resetData();
				list_index = new ArrayList<Lawyer>();
				getSpecialtyData(page + "", back_Num + "", specialtyName);
			}
		});
		builder.setNegativeButton("\u53d6\u6d88",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}
	
	/**
	 * Asks for count rows starting at offset st for the given specialty. Every element must carry
	 * all fourteen fields; getString throws on a missing one, and the catch then drops the whole
	 * batch, not only that row.
	 */
	@Background
	void getSpecialtyData(String st,String count,String specialty){
		showDialog(true);
		String result = DataService.getRequest4(st, count, specialty);
		try {
			JSONObject json = new JSONObject(result);
			String result_code = json.getString("error_code");
			// The dialog is closed as soon as error_code is read, so a non-zero code shows the
			// toast with the dialog already gone.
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
				Log.e("list", list.size()+"");
				return;
			}else{
				showToast("\u6ca1\u6709\u67e5\u8be2\u5230\u5bf9\u5e94\u6570\u636e");
			}
		} catch (Exception e) {
			e.printStackTrace();
			showDialog(false);
		}
	}
	
	/**
	 * Parses replies the same way as getSpecialtyData; only the request differs, sending the count
	 * alone with no offset or specialty.
	 */
	@Background
	void getRandomData(String count){
		showDialog(true);
		String result = DataService.getRequest5(count);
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
				Log.e("list", list.size()+"");
				return;
			}else{
				showToast("\u6ca1\u6709\u67e5\u8be2\u5230\u5bf9\u5e94\u6570\u636e");
			}
		} catch (Exception e) {
			e.printStackTrace();
			showDialog(false);
		}
	}
	
	@UiThread
	void showToast(String text){
		Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Appends the batch, gives the whole list to the adapter and redraws. The mode depends on this
	 * batch's size: 10 rows keeps BOTH, while 4 rows switches to pull-down only, and a later full
	 * batch after a pull-down brings pull-up back.
	 */
	@UiThread
	void showDataListView(List<Lawyer> list){
		list_index.addAll(list);
		adapter.setList(list_index);
		adapter.notifyDataSetChanged();
		if(list.size() < PAGE_MAXNUM){
			pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}else{
			pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		}
		// Also ends the refresh here, as on success both this and showDialog(false) are posted to
		// the UI thread.
		pullToRefresh.onRefreshComplete();
	}

}
