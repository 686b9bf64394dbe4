// Stand-in for Baidu's ad SDK (ad services are not rebuilt): nothing to initialise.
package com.baidu.mobads;

import android.content.Context;

public class BaiduManager {

	public static void init(Context context) {
	}
}
