/*
 * Backs a list view with one row per string. Each row is an inflated or recycled layout whose
 * single text view shows the string, with the drawable resource of the same index drawn on its
 * left; the list and icon array are used as passed in.
 */
package com.dalsato.lawyerquery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalsato.lawyerquery.R;

import java.util.List;

/**
 * 左侧菜单：one row per name, with the icon of the same index beside it.
 */
public class LeftMeunAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> list;
	/**
	 * Must have at least list.size() entries, because getView indexes it by row position and would
	 * throw ArrayIndexOutOfBoundsException otherwise.
	 */
	private int[] icons;

	public LeftMeunAdapter(Context context, List<String> list, int[] icons) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.icons = icons;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it comes; text and icon are both set again below, so nothing
		// of its earlier item remains.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_drawleft_index_item, parent, false);
		}
		TextView title_name = (TextView) convertView.findViewById(R.id.title_name);
		title_name.setText(list.get(position));
		title_name.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
		return convertView;
	}
}
