// Stand-in for Baidu's ad SDK (ad services are not rebuilt): the splash "ad" presents at once on
// the main thread and is dismissed after its time, SHOW_MILLIS; it shows nothing and fetches nothing.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {
	public static final long SHOW_MILLIS = 5000;

	public enum SplashType {
		REAL_TIME, CACHE
	}

	public SplashAd(Context context, ViewGroup adsParent, final SplashAdListener listener,
			String adPlaceId, boolean canClick, SplashType type) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				listener.onAdPresent();
			}
		});
		handler.postDelayed(new Runnable() {
			public void run() {
				listener.onAdDismissed();
			}
		}, SHOW_MILLIS);
	}
}
