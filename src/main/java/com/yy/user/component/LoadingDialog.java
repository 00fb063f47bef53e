/*
 * Progress dialog that is not dismissed by touches outside its window.
 */
package com.yy.user.component;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中弹框
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(false);
	}
}
