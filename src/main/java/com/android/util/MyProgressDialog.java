/*
 * Shows and hides a cancelable ProgressDialog that displays a given message.
 */
package com.android.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * @ClassName MyProgressDialog
 * @Description 进度条Dialog
 */

public class MyProgressDialog {
	
	private ProgressDialog proDialog;
	private Context context;
	
	public MyProgressDialog(Context context){
		this.context = context;
	}
	
	//进度条显示
	public void showLoadingProgressDialog(String tips){
		// Each show creates a new dialog and replaces the reference, so dismiss closes only the
		// latest one; calling dismiss before any show throws NullPointerException.
		proDialog = new ProgressDialog(context);
		proDialog.setMessage(tips);
		proDialog.setCancelable(true);
		proDialog.show();
	}
	
	//进度条隐藏
	public void dismissProgressDialog(){
		proDialog.dismiss();
	}
}
