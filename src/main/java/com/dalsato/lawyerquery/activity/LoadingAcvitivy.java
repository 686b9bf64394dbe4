/*
 * Splash screen that shows a full-screen ad in adsRl and then moves on to MainActivity_. Whether
 * the ad is dismissed or fails, the listener starts the main screen and finishes this one. While
 * the ad is showing, djs counts from 4 down to 1 in djs_text, one step a second, from a background
 * thread through setText on the UI thread.
 */
package com.dalsato.lawyerquery.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.BaiduManager;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.dalsato.lawyerquery.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.layout_loading)
public class LoadingAcvitivy extends Activity {

	@ViewById
	TextView djs_text;

	@AfterViews
	void initView() {
		showAd();
	}

	/**
	 * 启动页面广告
	 */
	private void showAd() {
		// The ad SDK is set up before the SplashAd below asks for an ad.
		BaiduManager.init(this);// 先全局初始化一下
		RelativeLayout adsParent = (RelativeLayout) this
				.findViewById(R.id.adsRl);
		// 添加监听器
		SplashAdListener listener = new SplashAdListener() {
			@Override
			public void onAdDismissed() {
				Log.i("RSplashActivity", "onAdDismissed");
				Intent mainIntent = new Intent(LoadingAcvitivy.this,
						MainActivity_.class);
				startActivity(mainIntent);
				LoadingAcvitivy.this.finish();
			}

			@Override
			public void onAdFailed(String reason) {
				Intent mainIntent = new Intent(LoadingAcvitivy.this,
						MainActivity_.class);
				startActivity(mainIntent);
				LoadingAcvitivy.this.finish();
				Log.i("RSplashActivity", "onAdFailed");
			}

			@Override
			public void onAdPresent() {
				djs();
				Log.i("RSplashActivity", "onAdPresent");
			}

			@Override
			public void onAdClick() {
				Log.i("RSplashActivity", "onAdClick");
			}
		};
		String adPlaceId = "YOUR_AD_PLACE_ID"; // 重要：请填上您的广告位ID，代码位错误会导致无法请求到广告
		new SplashAd(this, adsParent, listener, adPlaceId, true,
				SplashAd.SplashType.REAL_TIME);
	}

	/**
	 * 倒计时
	 */
	@Background
	void djs() {
		// The countdown only updates the label and never leaves the screen, which waits for the ad
		// callbacks; an interrupt skips that number and the loop goes on.
		for (int i = 4; i > 0; i--) {
			try {
				Thread.sleep(1000);
				setText(i);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@UiThread
	void setText(int d) {
		djs_text.setText(d + "");
	}

}
