/*
 * Shows a non-cancelable two-button AlertDialog and forwards the choice to the CallbackDialog
 * given at construction. The positive button calls onClickAccecpt and the negative button calls
 * onClickCancel. The labels default to Thai OK and Cancel and can be changed with setButtonText.
 */
package com.zaltefen.fungus.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zaltefen.fungus.callback.CallbackDialog;

/**
 * 1. Class นี้มีไว้เพื่อเป็น Popup ยืนยันการดำเนินการ
 * 2. Class นี้จะเรียกใช้ Interface Callback เพื่อตอบ Callback ให้ Class ที่เรียกใช้ คือ
 * 		- onClickAccecpt เป็นการตอบกลับถ้ากดยืนยัน
 * 		- onClickCancel เป็นการตอบกลับถ้ากดยกเลิก
 */

public class DialogConfirmation {

	/**
	 * The Context from this instance's latest showPopup call.
	 */
	private Context _context;
	private CallbackDialog _callback;
	private AlertDialog _dialog;
	
	private String btnTextConfirm = "ตกลง";
	private String btnTextCancel = "ยกเลิก";
	
	public DialogConfirmation(CallbackDialog callback) {
		this._callback = callback;
	}
	
	/**
	 * This affects only later showPopup calls, because the labels are read when the dialog is
	 * built.
	 */
	public void setButtonText(String txtConfirm, String txtCancel) {
		
		this.btnTextConfirm = txtConfirm;
		this.btnTextCancel = txtCancel;
	}
	
	public void showPopup(Context cont, String title, String message) {

		this._context = cont;
		AlertDialog.Builder alert = new AlertDialog.Builder(_context);
		alert.setTitle(title);
		alert.setMessage(message);
		// Back presses and outside taps cannot dismiss the dialog, so the user closes it only
		// through a button.
		alert.setCancelable(false);
		alert.setPositiveButton(btnTextConfirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				_callback.onClickAccecpt();
			}
		});
		
		alert.setNegativeButton(btnTextCancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
				_callback.onClickCancel();
			}
		});
		
		this._dialog = alert.create();
		_dialog.show();

	}

}
