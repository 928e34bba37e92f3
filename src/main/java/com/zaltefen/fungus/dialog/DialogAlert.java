package com.zaltefen.fungus.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zaltefen.fungus.callback.CallbackAlertDialog;

/**
 * 1. Popup that shows a message with one OK button.
 * 2. OK calls onClick of the callback, when one is given.
 */

public class DialogAlert {

	private CallbackAlertDialog _callback;
	private AlertDialog _dialog;

	public DialogAlert(CallbackAlertDialog callback) {
		this._callback = callback;
	}

	public void showPopup(Context cont, String title, String message) {

		AlertDialog.Builder alert = new AlertDialog.Builder(cont);
		alert.setTitle(title);
		alert.setMessage(message);
		alert.setCancelable(false);
		alert.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (_callback != null) {
					_callback.onClick();
				}
			}
		});

		this._dialog = alert.create();
		_dialog.show();
	}
}
