/*
 * Each time the fragment resumes, it reads all Lawyer rows through FinalDb and builds a fresh
 * adapter over that list. Tapping a row opens the detail screen with the stored object and the id
 * "3".
 */
package com.dalsato.lawyerquery.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalsato.lawyerquery.R;
import com.dalsato.lawyerquery.activity.LawyerInfoActivity_;
import com.dalsato.lawyerquery.adapter.LawyerListAdapter;
import com.dalsato.lawyerquery.entity.Lawyer;
import com.dalsato.lawyerquery.view.CustomProgressDialog;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Shows lawyers saved in the local "mylawyer" database. The image shows when there are none.
 */
@EFragment(R.layout.fragment_lawyer_collotion)
public class CollotionFragment extends Fragment {

	@ViewById
	ListView listView;
	@ViewById
	ImageView imageview;
	private List<Lawyer> list_index;
	private CustomProgressDialog dialog;

	@AfterViews
	void initView() {
	}

	/**
	 * Loading in onResume rather than initView means rows changed while another screen was open
	 * appear on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		dialog = new CustomProgressDialog(getActivity(), R.style.CustomProgressDialog);
		dialog.show();
		if (getActivity() != null) {
			// findAll reads the whole Lawyer table synchronously on the main thread, so the dialog
			// is shown and dismissed within this one call.
			FinalDb db = FinalDb.create(getActivity(), "mylawyer");
			list_index = db.findAll(Lawyer.class);
			// The list shows exactly the saved rows; the image shows only when there are none.
			showDataForListView(list_index);
			imageview.setVisibility(list_index.size() > 0 ? View.GONE : View.VISIBLE);
			dialog.dismiss();
		}

		Log.e("onresume", "onresume");
	}

	/**
	 * A new adapter is built on every resume, so the list always matches the latest read.
	 */
	private void showDataForListView(final List<Lawyer> lawyers) {
		LawyerListAdapter adapter = new LawyerListAdapter(getActivity(), lawyers, "");
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 传递数据
				Intent intent = new Intent(getActivity(), LawyerInfoActivity_.class);
				intent.putExtra("id", "3");
				// The plain ListView has no header row, so position indexes list_index directly;
				// this is the same list the adapter displays.
				intent.putExtra("entity", (Serializable) list_index.get(position));
				startActivity(intent);
			}
		});
	}

}
