/*
 * Shows a dialog built from the dialog_logging_in layout that cannot be cancelled. Its
 * switch-account button is the only way out: it calls an optional listener, then dismisses.
 */
package com.belvenor.jqgamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belvenor.jqgamesdk.utils.ResourceUtils;

/**
 * LoggingIn dialog
 */
public class LoggingInDialog extends Dialog implements View.OnClickListener {
	private Button mSwitchAccount;
	private OnSwitchAccountListener mOnSwitchAccountListener;

	public LoggingInDialog(Context context,
			OnSwitchAccountListener onSwitchAccountListener) {
		super(context, ResourceUtils.getId("my_dialog","style"));
		mOnSwitchAccountListener = onSwitchAccountListener;
	}

	@Override
	public void onClick(View v) {
		// The listener is optional, and the dialog dismisses after the callback either way.
		if (mOnSwitchAccountListener != null) {
			mOnSwitchAccountListener.onClick(LoggingInDialog.this);
		}
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getId("dialog_logging_in","layout"));
		// With both flags off, neither a touch outside nor the back key closes the dialog.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		// Must come after setContentView, because the button is looked up in that layout.
		mSwitchAccount = findViewById(ResourceUtils.getId("switch_account_btn","id"));
		mSwitchAccount.setOnClickListener(this);
	}

	public interface OnSwitchAccountListener {
		void onClick(LoggingInDialog loggingInDialog);
	}
}
