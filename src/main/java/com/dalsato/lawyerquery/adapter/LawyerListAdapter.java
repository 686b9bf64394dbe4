/*
 * Fills a ListView with one row per Lawyer, showing name, mobile, specialty, licence number,
 * address, a 1-based row number and a photo. getView reuses recycled rows through a ViewHolder
 * kept as the row's tag. For every row it cancels any pending photo load for the reused ImageView
 * and resets the placeholder before starting a new load through the Universal Image Loader
 * singleton.
 */
package com.dalsato.lawyerquery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dalsato.lawyerquery.R;
import com.dalsato.lawyerquery.entity.Lawyer;

import java.util.ArrayList;
import java.util.List;

public class LawyerListAdapter extends BaseAdapter{
	private List<Lawyer> list = new ArrayList<Lawyer>();
	private LayoutInflater inflater;
	private Context context;
	private String flag;

	public LawyerListAdapter(Context context, List<Lawyer> list, String flag){
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		this.flag = flag;
	}

	public List<Lawyer> getList() {
		return list;
	}

	/**
	 * Replaces the backing list by reference; call notifyDataSetChanged afterwards so the ListView
	 * redraws.
	 */
	public void setList(List<Lawyer> list) {
		this.list = list;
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
		// Ids are positions, so they shift when lawyers are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Lawyer item = list.get(position);
		ViewHolder holder = null;

		// Inflate and look up the child views only for a new row; a recycled row gets its cached
		// holder back from the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_mp_text, null);

			holder.name_text = (TextView)convertView.findViewById(R.id.name_text);
			holder.mobile_text = (TextView)convertView.findViewById(R.id.mobile_text);
			holder.imageView = (ImageView)convertView.findViewById(R.id.imageView);
			holder.spec_text = (TextView)convertView.findViewById(R.id.spec_text);
			holder.idno_text = (TextView)convertView.findViewById(R.id.idno_text);
			holder.addr_text = (TextView)convertView.findViewById(R.id.addr_text);
			holder.count_text = (TextView)convertView.findViewById(R.id.count_text);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		holder.name_text.setText("姓名："+item.getName());
		holder.mobile_text.setText("手机："+item.getMobile());
		holder.spec_text.setText("专长："+item.getSpec());
		holder.idno_text.setText("执业证号："+item.getIdno());
		holder.addr_text.setText("地址："+item.getAddr());
		// The counter is position plus one, so the first row (position 0) shows "1".
		holder.count_text.setText((position+1)+"");

		// A recycled row drops the last lawyer's photo, and any load still pending for it.
		ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
		holder.imageView.setImageResource(R.drawable.erweima_image_no_data);
		if(item.getImg()!=null){
			String imageUri = item.getImg()+"";

			// Waits 1000 ms before loading, scales to the target size, keeps decoded bitmaps out
			// of memory, caches on disk, and decodes with RGB_565.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.resetViewBeforeLoading(false)
					.imageScaleType(ImageScaleType.EXACTLY)
					.delayBeforeLoading(1000)
					.cacheInMemory(false)
					.cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();

			// Null, empty, and the literal "null" that comes from appending "" to a null value all
			// skip loading, and the row keeps the placeholder set above.
			if(imageUri==null||imageUri.equals("")||imageUri.equals("null")){}else{
				// Tags the ImageView itself with this Lawyer, apart from the ViewHolder stored on
				// the row.
				holder.imageView.setTag(item);
				holder.imageView.setImageResource(R.drawable.erweima_image_no_data);
				ImageLoader.getInstance().displayImage(imageUri, holder.imageView,options);
			}
		}
		
		return convertView;
	}

	/**
	 * Caches the seven views that getView fills for each row.
	 */
	class ViewHolder{
		public TextView name_text;
		public TextView mobile_text;
		public ImageView imageView;
		public TextView spec_text;
		public TextView idno_text;
		public TextView addr_text;
		public TextView count_text;
	}

}
