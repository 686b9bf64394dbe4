/*
 * Fills a ListView from a list of Argument items plus one Lawyer given at construction. A row
 * whose Argument id equals "yzb-001" shows that lawyer's profile card, and every other row shows
 * the argument's own fields. getView inflates a single layout holding both sections, caches its
 * views in a ViewHolder kept as the row's tag, and then picks which section is visible. The
 * lawyer's photo is loaded asynchronously through the Universal Image Loader singleton, which must
 * already be initialised when such a row is drawn.
 */
package com.dalsato.lawyerquery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dalsato.lawyerquery.R;
import com.dalsato.lawyerquery.entity.Argument;
import com.dalsato.lawyerquery.entity.Lawyer;

import java.util.ArrayList;
import java.util.List;

public class LawyerInfoListAdapter extends BaseAdapter{
	/**
	 * Replaced by the list passed to the constructor or to setList and used as is, so changes the
	 * caller makes to that list show up here.
	 */
	private List<Argument> list = new ArrayList<Argument>();
	private LayoutInflater inflater;
	private Context context;
	private String flag;
	/**
	 * Read only when drawing the "yzb-001" row, so it must be non-null whenever such a row is in
	 * the list.
	 */
	private Lawyer lawyer;

	public LawyerInfoListAdapter(Context context, List<Argument> list, String flag,Lawyer lawyer){
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		this.flag = flag;
		this.lawyer = lawyer;
	}

	public List<Argument> getList() {
		return list;
	}

	/**
	 * Swaps in a new backing list; the ListView redraws only after notifyDataSetChanged is called
	 * on this adapter.
	 */
	public void setList(List<Argument> list) {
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
		// The position doubles as the id, so an id follows the slot, not the Argument, when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Argument item = list.get(position);
		ViewHolder holder = null;

		// With no recycled view to reuse, the layout is inflated once and every child view is
		// looked up and stored in the holder, so later reuse skips findViewById.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_lawyer_info_text, null);

			holder.person_layout = (RelativeLayout)convertView.findViewById(R.id.person_layout);
			holder.bottom_layout = (RelativeLayout)convertView.findViewById(R.id.bottom_layout);
			holder.name_text = (TextView)convertView.findViewById(R.id.name_text);
			holder.tel_text = (TextView)convertView.findViewById(R.id.tel_text);
			holder.imageView = (ImageView)convertView.findViewById(R.id.imageView);

			holder.addr_text = (TextView)convertView.findViewById(R.id.addr_text);
			holder.corp_text = (TextView)convertView.findViewById(R.id.corp_text);
			holder.desp_text = (TextView)convertView.findViewById(R.id.desp_text);
			holder.city_text = (TextView)convertView.findViewById(R.id.city_text);
			holder.area_text = (TextView)convertView.findViewById(R.id.area_text);
			holder.email_text = (TextView)convertView.findViewById(R.id.email_text);
			holder.province_text = (TextView)convertView.findViewById(R.id.province_text);
			holder.idno_text = (TextView)convertView.findViewById(R.id.idno_text);
			holder.qq_text = (TextView)convertView.findViewById(R.id.qq_text);
			holder.mobile_text = (TextView)convertView.findViewById(R.id.mobile_text);

			holder.argument_name_text = (TextView)convertView.findViewById(R.id.argument_name_text);
			holder.argument_titile_text = (TextView)convertView.findViewById(R.id.argument_titile_text);
			holder.argument_pdate_text = (TextView)convertView.findViewById(R.id.argument_pdate_text);
			holder.argument_body_text = (TextView)convertView.findViewById(R.id.argument_body_text);
			
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		// Every item needs a non-null id for this equals call. Both section visibilities are set
		// on every call because a recycled row may last have shown the other kind.
		if(item.getId().equals("yzb-001")){
			holder.person_layout.setVisibility(View.VISIBLE);
			holder.bottom_layout.setVisibility(View.GONE);
			
			// Each label is a fixed Chinese prefix followed by the field value; a null field
			// prints as "null".
			holder.name_text.setText("姓名："+lawyer.getName());
			holder.tel_text.setText("座机："+lawyer.getTel());
			holder.addr_text.setText("地址："+lawyer.getAddr());
			holder.corp_text.setText("执业机构："+lawyer.getCorp());
			holder.desp_text.setText("描述："+lawyer.getDesp());
			holder.city_text.setText("城市："+lawyer.getCity());
			holder.area_text.setText("区县："+lawyer.getArea());
			holder.email_text.setText("邮箱："+lawyer.getEmail());
			holder.province_text.setText("省份："+lawyer.getProvince());
			holder.idno_text.setText("执业证号："+lawyer.getIdno());
			holder.qq_text.setText("QQ："+lawyer.getQq());
			holder.mobile_text.setText("手机号："+lawyer.getMobile());
			
			//IMAGE
			if(lawyer.getImg()!=null){
				// Appending "" turns the image value into its string form.
				String imageUri = lawyer.getImg()+"";

				// Loading waits 1000 ms and scales the image to the target size. Decoded bitmaps
				// stay out of memory but downloads are cached on disk, at 2 bytes per pixel with
				// RGB_565.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.resetViewBeforeLoading(false)
						.imageScaleType(ImageScaleType.EXACTLY)
						.delayBeforeLoading(1000)
						.cacheInMemory(false)
						.cacheOnDisc(true)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.build();

				// An empty value or the text "null" skips loading. Otherwise the placeholder shows
				// until the loader replaces it.
				if(imageUri==null||imageUri.equals("")||imageUri.equals("null")){}else{
					holder.imageView.setImageResource(R.drawable.erweima_image_no_data);
					ImageLoader.getInstance().displayImage(imageUri, holder.imageView,options);
				}
			}
			
		}else{
			// Argument rows: the profile section is hidden, and each field is appended to "" so
			// setText always gets a String.
			holder.person_layout.setVisibility(View.GONE);
			holder.bottom_layout.setVisibility(View.VISIBLE);
			
			holder.argument_name_text.setText(item.getLawer()+"");
			holder.argument_titile_text.setText(item.getTitle()+"");
			holder.argument_pdate_text.setText(item.getPdate()+"");
			holder.argument_body_text.setText(item.getBody()+"");
			
		}

		return convertView;
	}

	/**
	 * Holds the views found once per inflated row, grouped as profile section, profile fields and
	 * argument fields.
	 */
	class ViewHolder{
		public RelativeLayout person_layout,bottom_layout;

		public TextView name_text;
		public TextView tel_text;
		public ImageView imageView;
		
		public TextView addr_text;
		public TextView corp_text;
		public TextView desp_text;
		public TextView city_text;
		public TextView area_text;
		public TextView email_text;
		public TextView province_text;
		public TextView idno_text;
		public TextView qq_text;
		public TextView mobile_text;
		
		public TextView argument_name_text;
		public TextView argument_titile_text;
		public TextView argument_pdate_text;
		public TextView argument_body_text;
		
	}

}
