/*
 * Handles the sent-SMS broadcast by reading the result code the platform set: RESULT_OK shows a
 * short success toast, and any other code shows a longer failure toast.
 */
package com.android.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

class SendReceive extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			Toast.makeText(context, "短信发送成功！", Toast.LENGTH_SHORT).show();
			Log.i("sendSuccess", "短信发送成功！");
			break;
		default:
			Toast.makeText(context, "短信发送失败！", Toast.LENGTH_LONG).show();
			Log.i("sendFailed", "短信发送失败！");
			break;
		}
	}

}
