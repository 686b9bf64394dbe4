// Stand-in for Baidu's ad SDK (ad services are not rebuilt): keywords target nothing here.
package com.baidu.mobads;

public class AdSettings {

	public static void setKey(String[] keys) {
	}
}
