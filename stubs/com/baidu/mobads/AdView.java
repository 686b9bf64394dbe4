// Stand-in for Baidu's ad SDK (ad services are not rebuilt): an empty banner that never loads an
// ad, so it reports onAdFailed on the main thread once a listener is set.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, String adPlaceId) {
		super(context);
	}

	public void setListener(final AdViewListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onAdFailed("no ad in this build");
			}
		});
	}
}
