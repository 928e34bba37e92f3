/*
 * Shows a non-cancelable accept-or-deny dialog and reports the choice to the CallbackDialog from
 * the constructor. The positive button holds the Thai deny label and calls onClickCancel. The
 * negative button holds the accept label and calls onClickAccecpt.
 */
package com.zaltefen.fungus.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zaltefen.fungus.callback.CallbackDialog;

/**
 * 1. Class นี้มีไว้เพื่อเป็น Popup แจ้งให้ยืนยันปฏิเสธ
 * 2. Class นี้จะเรียกใช้ Interface Callback เพื่อตอบ Callback ให้ Class ที่เรียกใช้ คือ
 * 		- onClickAccecpt เป็นการตอบกลับถ้ากดยอมรับ
 * 		- onClickCancel เป็นการตอบกลับถ้ากดไม่ยอมรับ
 */

public class DialogNotification {

	/**
	 * The Context from this instance's latest showPopup call.
	 */
	private Context _context;
	private CallbackDialog _callback;
	private AlertDialog _dialog;
	
	/**
	 * These labels are fixed; unlike DialogConfirmation, they cannot be changed per instance.
	 */
	private final static String TEXT_ACCEPT = "ยอมรับ";
	private final static String TEXT_DENY = "ไม่ยอมรับ";
	
	public DialogNotification(CallbackDialog callback) {
		this._callback = callback;
	}
	
	public void showPopup(Context cont, String title, String message) {

		this._context = cont;
		AlertDialog.Builder alert = new AlertDialog.Builder(_context);
		alert.setTitle(title);
		alert.setMessage(message);
		alert.setCancelable(false);
		alert.setPositiveButton(TEXT_DENY, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				_callback.onClickCancel();
			}
		});
		
		alert.setNegativeButton(TEXT_ACCEPT, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				_callback.onClickAccecpt();
			}
		});
		
		// Kept in a field; each showPopup call replaces it with the newly built dialog.
		this._dialog = alert.create();
		_dialog.show();

	}
	
	
}
