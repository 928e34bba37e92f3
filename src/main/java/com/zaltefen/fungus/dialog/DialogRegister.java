/*
 * Shows a non-cancelable registration dialog with a username field, a masked MSISDN field, and a
 * radio group choosing OTP SMS or E-Mail with an e-mail field. OK copies the username and MSISDN
 * into the fields returned by getUsername and getMsisdn. It then calls onClickAccecpt if both are
 * filled, or shows a DialogAlert whose callback calls onFailed. createRadioButton builds its views
 * from _context, so it runs only after showPopup has set that field.
 */
package com.zaltefen.fungus.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zaltefen.fungus.callback.CallbackAlertDialog;
import com.zaltefen.fungus.callback.CallbackDialog;

/**
 * 1. Class นี้มีไว้เพื่อเป็น Popup สำหรับให้ User สมัครการใช้งาน
 * 2. Class นี้จะเรียกใช้ Interface Callback เพื่อตอบ Callback ให้ Class ที่เรียกใช้ ได้แก่
 * 		- onClickAccecpt เป็นการตอบกลับถ้ากดยืนยัน
 * 		- onClickCancel เป็นการตอบกลับถ้ากดยกเลิก
 * 		- onFailed เป็นการตอบกลับถ้ากรอกข้อมูลไม่ครบ
 */

public class DialogRegister {

	/**
	 * The Context from this instance's latest showPopup call.
	 */
	private Context _context;
	private CallbackDialog _callback;
	private AlertDialog _dialog;
	
	/**
	 * Set only when OK is pressed, and empty until the first OK.
	 */
	private String _username = "";
	private String _msisdn = "";
	
	public DialogRegister(CallbackDialog callback) {
		
		this._callback = callback;
		
	}
	
	public String getUsername() {
		return _username;
	}
	
	public String getMsisdn() {
		return _msisdn;
	}
	
	/**
	 * Adds the radio group, with the e-mail field as its last child, to the given layout;
	 * showPopup calls it after _context is assigned.
	 */
	private void createRadioButton(LinearLayout layout) {
		
		LinearLayout.LayoutParams fieldParam = new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);			
		
		final EditText inputEmail = new EditText(_context);		// Set an EditText view to get user input 
		inputEmail.setHint("E-mail");
		// The same fieldParam object is given to both inputEmail and the RadioGroup, so both get
		// the 20 px left and 5 px right margins.
		fieldParam.setMargins(20, 0, 5, 0);
		inputEmail.setLayoutParams(fieldParam);
		inputEmail.setPadding(10, 10, 10, 10);
		
		
		// The index of each label matters, because the listener below treats rb[1] as the e-mail
		// choice.
		String[] choice = {"OTP SMS", "E-Mail"};
		final RadioButton[] rb = new RadioButton[choice.length];
		
		RadioGroup rg = new RadioGroup(_context); //create the RadioGroup
		rg.setOrientation(RadioGroup.VERTICAL);
		for(int i=0; i<choice.length; i++){
			rb[i]  = new RadioButton(_context);
			rg.addView(rb[i]);
			rb[i].setText(choice[i]);
		}
		
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				boolean isEmail = false;
				
				if (checkedId == rb[1].getId()) {
					isEmail = true;
				} else {
					isEmail = false;
				}
				
				// The e-mail field is only editable when the E-Mail choice is selected
				inputEmail.setEnabled(isEmail);
			}
		});
		
		// The listener is attached first, so this initial check of OTP SMS fires it and disables
		// the e-mail field from the start.
		rg.check(rb[0].getId());
		
		// Added after the radio buttons, so the e-mail field appears below both choices inside the
		// group.
		rg.addView(inputEmail);
		rg.setLayoutParams(fieldParam);
		layout.addView(rg);

	}
	
	public void showPopup(Context cont, String title, String message) {

		this._context = cont;
		
		AlertDialog.Builder alert = new AlertDialog.Builder(_context);
		final EditText inputUserName = new EditText(_context);			// Set an EditText view to get user input 
		final EditText inputMsisdn = new EditText(_context);			// Set an EditText view to get user input 
		
		alert.setTitle(title);
		alert.setCancelable(false);
		
		// Accept
		alert.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				
				_username = inputUserName.getText().toString();
				_msisdn = inputMsisdn.getText().toString();
				
				// Only the MSISDN is trimmed, so a username of spaces passes but an MSISDN of
				// spaces fails.
				if (_username.length() > 0 && !_username.equals("")
						&& _msisdn.trim().length() > 0 && !_msisdn.equals("")) {
					
					_callback.onClickAccecpt();

				} else {
					
					DialogAlert alert = new DialogAlert(new CallbackAlertDialog() {
						
						@Override
						public void onClick() {
							_callback.onFailed();
						}
					});
					
					// onFailed runs from the alert's callback, after the warning is shown.
					alert.showPopup(_context, "Login Error", "Please input username or password");
					
					Log.e("Fungus Warning", "Please input username or password");

				}
			}
		});
		
		// Cancel
		alert.setNegativeButton("ยกเลิก", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				
				// Canceled.
				_callback.onClickCancel();
				
			}
		});
		
		inputUserName.setHint("ชื่อผู้ใช้งาน (Username)");
		inputMsisdn.setHint("เบอร์โทรศัพท์ (MSISDN)");
		
		// The phone number is masked like a password.
		inputMsisdn.setTransformationMethod(new PasswordTransformationMethod());	// Tranform a text to Password type
		
		LinearLayout layout = new LinearLayout(_context);
		layout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		    LinearLayout.LayoutParams.MATCH_PARENT,
		    LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 10, 10, 10);
		layout.setLayoutParams(params);
		
		LinearLayout.LayoutParams fieldParam = new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Username and MSISDN share one params object with 5 px side margins.
		fieldParam.setMargins(5, 0, 5, 0);
		inputUserName.setLayoutParams(fieldParam);
		inputUserName.setPadding(10, 10, 10, 10);
		layout.addView(inputUserName);
		
		inputMsisdn.setLayoutParams(fieldParam);
		inputMsisdn.setPadding(10, 10, 10, 10);
		layout.addView(inputMsisdn);
		
		createRadioButton(layout);
		
		alert.setView(layout);
		
		this._dialog = alert.create();
		_dialog.show();
		
		InputMethodManager imm = (InputMethodManager) _context.getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		// After show(), this asks the input method to hide the soft keyboard for the MSISDN
		// field's window.
		imm.hideSoftInputFromWindow(inputMsisdn.getWindowToken(), 0);
		
	}
	
	
}
