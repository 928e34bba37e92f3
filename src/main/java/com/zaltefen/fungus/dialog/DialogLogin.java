/*
 * Shows a non-cancelable login dialog with a username field and a masked password field. Pressing
 * OK stores both texts for getUsername and getPassword. It then calls onClickAccecpt when both are
 * filled, or shows a DialogAlert whose callback calls onFailed; Cancel calls onClickCancel without
 * reading the fields. The values stay from the last OK press and are empty before the first one.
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
 * 1. Class นี้มีไว้เพื่อเป็น Popup สำหรับให้ User Login เข้าใช้งาน
 * 2. Class นี้จะเรียกใช้ Interface Callback เพื่อตอบ Callback ให้ Class ที่เรียกใช้ ได้แก่
 * 		- onClickAccecpt เป็นการตอบกลับถ้ากดยืนยัน
 * 		- onClickCancel เป็นการตอบกลับถ้ากดยกเลิก
 * 		- onFailed เป็นการตอบกลับถ้ากรอกข้อมูลไม่ครบ
 */

public class DialogLogin {

	/**
	 * The Context from this instance's latest showPopup call.
	 */
	private Context _context;
	private CallbackDialog _callback;
	/**
	 * Holds the last dialog built; each showPopup call makes and shows a new one.
	 */
	private AlertDialog _loginDialog;
	
	private String _username = "";
	private String _password = "";
	
	public DialogLogin(CallbackDialog callback) {
		this._callback = callback;
	}
	
	public String getUsername() {
		return _username;
	}
	
	public String getPassword() {
		return _password;
	}
	
	public void showPopup(Context cont, String title, String message) {

		this._context = cont;
		
		AlertDialog.Builder alert = new AlertDialog.Builder(_context);
		final EditText inputUserName = new EditText(_context);			// Set an EditText view to get user input 
		final EditText inputPassword = new EditText(_context);			// Set an EditText view to get user input 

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
				
				// The text is read at click time through the final EditText references this
				// listener captures.
				_username = inputUserName.getText().toString();
				_password = inputPassword.getText().toString();
				
				// Only the password is trimmed: username " " with password "a" passes, while
				// username "a" with password " " fails and shows the alert.
				if (_username.length() > 0 && !_username.equals("")
						&& _password.trim().length() > 0 && !_password.equals("")) {
					
					_callback.onClickAccecpt();

				} else {
					
					DialogAlert alert = new DialogAlert(new CallbackAlertDialog() {
						
						@Override
						public void onClick() {
							_callback.onFailed();
						}
					});
					
					// AlertDialog buttons dismiss the dialog, so the login form is gone when this
					// alert shows; a retry needs a new showPopup call.
					alert.showPopup(_context, "Login Error", "Please input username or password");
					
					Log.e("Fungus Warning", "Please input username or password");

				}
			}
		});
		
		inputUserName.setHint("ชื่อผู้ใช้งาน (Username)");
		inputPassword.setHint("รหัสผ่าน (Password)");
		
		inputPassword.setTransformationMethod(new PasswordTransformationMethod());	// Tranform a text to Password type
		
		LinearLayout layout = new LinearLayout(_context);
		layout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		    LinearLayout.LayoutParams.MATCH_PARENT,
		    LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 10 px margins apply to the container, and each field adds its own 10 px padding.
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

		layout.addView(inputUserName);
		layout.addView(inputPassword);
		
		alert.setView(layout);
		
		this._loginDialog = alert.create();
		_loginDialog.show();
		
		// After show(), this asks the input method to hide the soft keyboard for the password
		// field's window.
		InputMethodManager imm = (InputMethodManager) _context.getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputPassword.getWindowToken(), 0);
		
	}
	
	
}
