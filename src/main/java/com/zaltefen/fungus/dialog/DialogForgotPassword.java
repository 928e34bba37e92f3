/*
 * Shows a non-cancelable dialog with username, password and new-password fields for changing a
 * password. On OK the three texts are copied into the fields read by the getters. Then either
 * onClickAccecpt runs or, if any field is blank, a DialogAlert appears whose callback calls
 * onFailed. The getters return empty strings until OK is first pressed, so callers read them from
 * the onClickAccecpt callback.
 */
package com.zaltefen.fungus.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zaltefen.fungus.callback.CallbackAlertDialog;
import com.zaltefen.fungus.callback.CallbackDialog;

/**
 * 1. Class นี้มีไว้เพื่อเป็น Popup สำหรับให้ User เปลี่ยน Password
 * 2. Class นี้จะเรียกใช้ Interface Callback เพื่อตอบ Callback ให้ Class ที่เรียกใช้ ได้แก่
 * 		- onClickAccecpt เป็นการตอบกลับถ้ากดยืนยัน
 * 		- onClickCancel เป็นการตอบกลับถ้ากดยกเลิก
 * 		- onFailed เป็นการตอบกลับถ้ากรอกข้อมูลไม่ครบ
 */

public class DialogForgotPassword {

	/**
	 * The Context from this instance's latest showPopup call.
	 */
	private Context _context;
	private CallbackDialog _callback;
	private AlertDialog _dialog;
	
	/**
	 * These are filled only when OK is pressed; a Cancel press leaves the values from the previous
	 * OK.
	 */
	private String _username = "";
	private String _password = "";
	private String _newPassword = "";
	
	public DialogForgotPassword(CallbackDialog callback) {
		this._callback = callback;
	}
	
	public String getUsername() {
		return _username;
	}
	
	public String getPassword() {
		return _password;
	}
	
	public String getNewPassword() {
		return _newPassword;
	}
	
	public void showPopup(Context cont, String title, String message) {

		this._context = cont;
		
		AlertDialog.Builder alert = new AlertDialog.Builder(_context);
		final EditText inputUserName = new EditText(_context);			// Set an EditText view to get user input 
		final EditText inputPassword = new EditText(_context);			// Set an EditText view to get user input 
		final EditText inputNewPassword = new EditText(_context);		// Set an EditText view to get user input 

		alert.setTitle(title);
		alert.setCancelable(false);
		
		// Cancel
		alert.setPositiveButton("ยกเลิก", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				
				// Canceled.
				_callback.onClickCancel();
				
			}
		});
		
		// Accept
		alert.setNegativeButton("ตกลง", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				
				_username = inputUserName.getText().toString();
				_password = inputPassword.getText().toString();
				_newPassword = inputNewPassword.getText().toString();
				
				// The username is checked without trim, so a value of only spaces passes, while
				// both passwords are trimmed first: a password of three spaces has trimmed length
				// 0 and fails.
				if (_username.length() > 0 && !_username.equals("")
						&& _password.trim().length() > 0 && !_password.equals("")
						&& _newPassword.trim().length() > 0 && !_newPassword.equals("")) {
					
					_callback.onClickAccecpt();

				} else {
					
					// onFailed is not called here but from the DialogAlert's callback, so it runs
					// only when that callback fires.
					DialogAlert alert = new DialogAlert(new CallbackAlertDialog() {
						
						@Override
						public void onClick() {
							_callback.onFailed();
						}
					});
					
					alert.showPopup(_context, "Login Error", "Please input username or password");
					
					Log.e("Fungus Warning", "Please input username or password");

				}
			}
		});
		
		inputUserName.setHint("ชื่อผู้ใช้งาน (Username)");
		inputPassword.setHint("รหัสผ่าน (Password)");
		inputNewPassword.setHint("รหัสผ่าน ใหม่ (New Password)");
		
		// Both password fields mask their text, while the username stays plain.
		inputPassword.setTransformationMethod(new PasswordTransformationMethod());	// Tranform a text to Password type
		inputNewPassword.setTransformationMethod(new PasswordTransformationMethod());	// Tranform a text to Password type
		
		LinearLayout layout = new LinearLayout(_context);
		layout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		    LinearLayout.LayoutParams.MATCH_PARENT,
		    LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 10 px margins go on the container, and each field adds its own 10 px padding inside.
		params.setMargins(10, 10, 10, 10);
		layout.setLayoutParams(params);

		inputUserName.setLayoutParams(new ViewGroup.LayoutParams(
			    ViewGroup.LayoutParams.MATCH_PARENT,
			    ViewGroup.LayoutParams.WRAP_CONTENT));
		inputUserName.setPadding(10, 10, 10, 10);
		
		inputPassword.setLayoutParams(new ViewGroup.LayoutParams(
			    ViewGroup.LayoutParams.MATCH_PARENT,
			    ViewGroup.LayoutParams.WRAP_CONTENT));
		inputPassword.setPadding(10, 10, 10, 10);
		
		inputNewPassword.setLayoutParams(new ViewGroup.LayoutParams(
			    ViewGroup.LayoutParams.MATCH_PARENT,
			    ViewGroup.LayoutParams.WRAP_CONTENT));
		inputNewPassword.setPadding(10, 10, 10, 10);

		layout.addView(inputUserName);
		layout.addView(inputPassword);
		layout.addView(inputNewPassword);
		
		alert.setView(layout);
		
		this._dialog = alert.create();
		_dialog.show();
		
		// Runs after show() and asks the input method to hide the soft keyboard for the password
		// field's window.
		InputMethodManager imm = (InputMethodManager) _context.getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputPassword.getWindowToken(), 0);
		
	}
	
	
}
