/*
 * Dialog with no title that shows the loading layout. It cannot be cancelled, so the back key does
 * not close it and callers must dismiss it.
 */
package com.tools.Animation.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.xj.rrdj.R;

/**
 * 加载中的提示框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_custom_loding_dialog_layout);
		setCancelable(false);
	}
}
