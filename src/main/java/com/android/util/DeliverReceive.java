/*
 * Reports the result of a broadcast it receives with a toast and a log line: RESULT_OK counts as
 * success and any other code as failure.
 */
package com.android.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

class DeliverReceive extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// The result code is whatever the broadcast's sender set. The failure toast stays longer
		// than the success toast.
		switch (getResultCode()) {
			
			case Activity.RESULT_OK:
				Toast.makeText(context, "对方接收信息成功！", Toast.LENGTH_SHORT).show();
				Log.i("receiveSuccess", "对方接收信息成功！");
				break;
			
			default:
				Toast.makeText(context, "对方接收信息失败！", Toast.LENGTH_LONG).show();
				Log.i("receiveFailed", "对方接收信息失败！");
				break;
				
		}
		
	}

}
