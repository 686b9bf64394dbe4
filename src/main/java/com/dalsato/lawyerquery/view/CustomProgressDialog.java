package com.dalsato.lawyerquery.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载中对话框：a spinning progress bar in the CustomProgressDialog style.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		// The bar is built in code, so no layout file is needed. The theme passed in gives the
		// look.
		setContentView(new ProgressBar(context));
	}
}
