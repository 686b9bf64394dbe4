/*
 * Main screen: a left drawer menu swaps fragments into main_layout_fragment, a banner ad sits in
 * adLayout, and analytics calls are tied to resume and pause. initView builds the menu; create()
 * then locks the drawer shut, installs the slide animation and adds the default fragment, after
 * which the ad and the update check run. The drawer stays locked closed except after the left
 * button opens it, which also unlocks it; closing it or picking an item locks it again. Back must
 * be pressed twice within 800 ms to leave.
 */
package com.dalsato.lawyerquery.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.dalsato.lawyerquery.R;
import com.dalsato.lawyerquery.adapter.LeftMeunAdapter;
import com.dalsato.lawyerquery.fragment.AreaQueryFragment;
import com.dalsato.lawyerquery.fragment.AreaQueryFragment_;
import com.dalsato.lawyerquery.fragment.CollotionFragment;
import com.dalsato.lawyerquery.fragment.CollotionFragment_;
import com.dalsato.lawyerquery.fragment.SpecialtyQueryFragment;
import com.dalsato.lawyerquery.fragment.SpecialtyQueryFragment_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 入口类，放置侧滑Fragment
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@EActivity(R.layout.activity_main)
public class MainActivity extends FragmentActivity {
	@ViewById
	DrawerLayout id_drawerLayout;
	@ViewById
	ListView listview_left;
	private List<String> list_name;
	@ViewById
	FrameLayout main_layout_fragment;
	/** 连点退出 */
	private long mExitTime;
	private LinearLayout adLayout;
	private AdView adView;
	@ViewById
	TextView top_text;

	@AfterViews
	void initView() {
		createLeftMenu();
		create();
		addAd();
		UmengUpdateAgent.update(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A press at time t shows the toast and stores t; a second press at t+500 ms finishes,
			// while one at t+900 ms shows the toast again and restarts the window.
			if ((System.currentTimeMillis() - mExitTime) > 800) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * create left menu
	 */
	private void createLeftMenu() {
		list_name = new ArrayList<String>();
		// Item clicks dispatch by comparing these label strings, so a label renamed here must be
		// renamed in the click handler as well.
		list_name.add("专长查询");
		list_name.add("地区查询");
		list_name.add("收藏律师");
		list_name.add("意见反馈");
		LeftMeunAdapter adpter = new LeftMeunAdapter(MainActivity.this,
				list_name, new int[] { R.drawable.layout_xiaoxi_count_bg,
						R.drawable.layout_message_intent_bg,
						R.drawable.layout_kuandai_tixing_bg,
						R.drawable.layout_group_small_bg,
						R.drawable.layout_group_small_bg });
		listview_left.setAdapter(adpter);
		listview_left
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String result = list_name.get(position).toString() + "";
						// close and lock left menu
						id_drawerLayout
								.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
										Gravity.LEFT);
						// Each query item replaces whatever fragment fills the container and
						// changes the top title; commitAllowingStateLoss lets the swap run even
						// after state was saved, though that swap can then be lost on restore.
						if (result.equals("专长查询")) {
							top_text.setText("专长查询");
							SpecialtyQueryFragment stafragment = new SpecialtyQueryFragment_();
							FragmentTransaction transaction = getSupportFragmentManager()
									.beginTransaction();
							transaction.replace(R.id.main_layout_fragment,
									stafragment);
							transaction.commitAllowingStateLoss();
						} else if (result.equals("地区查询")) {
							top_text.setText("地区查询");
							AreaQueryFragment stafragment = new AreaQueryFragment_();
							FragmentTransaction transaction = getSupportFragmentManager()
									.beginTransaction();
							transaction.replace(R.id.main_layout_fragment,
									stafragment);
							transaction.commitAllowingStateLoss();
						} else if (result.equals("收藏律师")) {
							top_text.setText("收藏律师");
							CollotionFragment stafragment = new CollotionFragment_();
							FragmentTransaction transaction = getSupportFragmentManager()
									.beginTransaction();
							transaction.replace(R.id.main_layout_fragment,
									stafragment);
							transaction.commitAllowingStateLoss();
						} else if (result.equals("意见反馈")) {
							FeedbackAgent agent = new FeedbackAgent(
									MainActivity.this);
							agent.startFeedbackActivity();
						}
					}
				});
	}

	/**
	 * create index fragment
	 */
	private void create() {
		// The drawer is locked closed at start so an edge swipe cannot open it; only the left
		// button unlocks it.
		id_drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
				Gravity.LEFT);
		initEvents();
		// Adds the default fragment to the container once, handing it the activity extras; a
		// recreated screen keeps the page it restores.
		if (main_layout_fragment != null
				&& getSupportFragmentManager().findFragmentById(R.id.main_layout_fragment) == null) {
			SpecialtyQueryFragment indexfragment = new SpecialtyQueryFragment_();
			indexfragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_layout_fragment, indexfragment).commit();
			Log.e("MainActivity", "MainFragment");
		}
	}

	/**
	 * 添加广告
	 */
	private void addAd() {
		AdSettings.setKey(new String[] { "baidu", "中国" });
		// adv 广告位ID
		String adPlaceId = "YOUR_AD_PLACE_ID"; // 重要：请填上您的广告位ID，代码位错误会导致无法请求到广告
		adLayout = (LinearLayout) findViewById(R.id.adLayout);
		adView = new AdView(this, adPlaceId);

		adView.setListener(new AdViewListener() {
			@Override
			public void onAdSwitch() {
				Log.w("", "onAdSwitch");
			}

			@Override
			public void onAdShow(JSONObject info) {
				// 广告已经渲染出来
				Log.w("", "onAdShow " + info.toString());
			}

			@Override
			public void onAdReady(AdView adView) {
				// 资源已经缓存完毕，还没有渲染出来
				Log.w("", "onAdReady " + adView);
			}

			@Override
			public void onAdFailed(String reason) {
				Log.w("", "onAdFailed " + reason);
				// A failed banner hides its whole container, so no empty strip is left on screen.
				adLayout.setVisibility(View.GONE);
			}

			@Override
			public void onAdClick(JSONObject info) {
				Log.w("", "onAdClick " + info.toString());
			}

			public void onVideoStart() {
				Log.w("", "onVideoStart");

			}

			public void onVideoFinish() {

				Log.w("", "onVideoFinish");
			}
		});
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adLayout.addView(adView, rllp);
	}

	/**
	 * 打开菜单
	 * 
	 * @param view
	 */
	@Click(R.id.left_button)
	void OpenLeftMenu(View view) {
		// Opening also unlocks the drawer so it can be swiped shut; onDrawerClosed locks it again.
		id_drawerLayout.openDrawer(Gravity.LEFT);
		id_drawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
	}

	/**
	 * 添加侧滑事件
	 */
	private void initEvents() {
		id_drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {
			}

			/**
			 * 设置左边菜单动画效果 onDrawerSlide
			 * 
			 * 1.0x - slideOffset*(1.0x 缩放到0.7x)
			 */
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// Child 0 of the DrawerLayout is taken as the content. slideOffset runs from 0
				// (closed) to 1 (open), so scale runs from 1 to 0. For the left drawer at 0.5:
				// scale 0.5, menu scaled to 0.85, menu alpha 0.8, and the content moved by half
				// the menu width and scaled to 0.9 about its left middle. Fully open, the menu is
				// at 1.0 and the content at 0.8.
				View mContent = id_drawerLayout.getChildAt(0);
				View mMenu = drawerView;
				float scale = 1 - slideOffset;
				float leftScale = 1 - 0.3f * scale;
				float rightScale = 0.8f + scale * 0.2f;

				// Each drawer view needs a tag: "LEFT" takes the branch that scales and fades the
				// menu, and any other tag only moves the content left and scales it about its
				// right edge.
				if (drawerView.getTag().equals("LEFT")) {

					float offset = mMenu.getMeasuredWidth() * (1 - scale);
					ViewHelper.setScaleX(mMenu, leftScale);
					ViewHelper.setScaleY(mMenu, leftScale);
					ViewHelper.setAlpha(mMenu, 0.6f + 0.4f * (1 - scale));
					ViewHelper.setTranslationX(mContent, offset);

					ViewHelper.setPivotX(mContent, 0);
					ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
					mContent.invalidate();
					ViewHelper.setScaleX(mContent, rightScale);
					ViewHelper.setScaleY(mContent, rightScale);
				} else {
					float offset = mMenu.getMeasuredWidth() * slideOffset;
					ViewHelper.setTranslationX(mContent, -offset);
					ViewHelper.setPivotX(mContent, mContent.getMeasuredWidth());
					ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
					mContent.invalidate();
					ViewHelper.setScaleX(mContent, rightScale);
					ViewHelper.setScaleY(mContent, rightScale);
				}
			}

			@Override
			public void onDrawerOpened(View drawerView) {
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				// This relocks after any close, whether by swipe, by a tap outside or by a menu
				// pick, so the next open has to come from the left button.
				id_drawerLayout.setDrawerLockMode(
						DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
			}

		});
	}
}
