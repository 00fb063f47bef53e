/*
 * Builds a title-less dialog whose content is a vertical stack of two buttons, positive on top and
 * negative below. The Builder collects each label and listener, and create assembles the view.
 * Each click hands the dialog and its BUTTON_ constant to the matching listener. Nothing here
 * shows or dismisses the dialog, so callers show it and dismiss it from their listeners.
 */
package com.yy.user.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 两个选项的选择弹框（男/女，相册/拍照），每个按钮把弹框交给它的监听。
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context);
			// requestWindowFeature must come before setContentView, or the window throws.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(button(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE));
			layout.addView(button(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE));
			dialog.setContentView(layout);
			return dialog;
		}

		private Button button(final CustomDialog dialog, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			Button button = new Button(context);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A button left without a listener, or never configured at all (null text),
					// still appears but does nothing when clicked.
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
			return button;
		}
	}
}
