/*
 * Builds an Android ProgressDialog for the stored activity that shows the stored message and
 * cannot be dismissed by tapping outside it; createDialog returns it unshown, so the caller must
 * call show().
 */
package com.garbeza.helper;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

public class CustomProgressDialog {
	private Activity activity;
	private String dialogMessage;

	public CustomProgressDialog(Activity activity, String dialogMessage) {
		this.activity = activity;
		this.dialogMessage = dialogMessage;

	}

	public Dialog createDialog() {

		ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(dialogMessage);
		progressDialog.setCanceledOnTouchOutside(false);

		return progressDialog;
	}
}
