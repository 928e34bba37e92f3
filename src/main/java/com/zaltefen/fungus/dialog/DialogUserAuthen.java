/*
 * Shows a non-cancelable login dialog with a username field, a masked password field, and
 * underlined Register and Forgot Password links. Entered values are stored in fields that the
 * getters expose after the callback fires. The positive button slot, which carries the cancel
 * label, calls onClickCancel, while the negative slot validates the input and calls onClickAccecpt
 * or onFailed. Each link opens its own dialog on top of the login dialog, with callbacks that do
 * nothing.
 */
package com.zaltefen.fungus.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.fungus.callback.CallbackAlertDialog;
import com.zaltefen.fungus.callback.CallbackDialog;

public class DialogUserAuthen {
	private Context _context;
	private AlertDialog _loginDialog;
	private CallbackDialog _callback;
	/**
	 * Both values are set when the OK-labelled button is pressed, even if validation then rejects
	 * them, so the getters return the last entry in either case.
	 */
	private String _username = "";
	private String _password = "";

	public DialogUserAuthen(CallbackDialog call) {
		this._callback = call;
	}

	public String getUsername() {
		return this._username;
	}

	public String getPassword() {
		return this._password;
	}

	public void showPopup(final Context cont, final String title, final String message) {
		this._context = cont;
		// Alert user input username and password
		AlertDialog.Builder alert = new AlertDialog.Builder(this._context);
		final EditText inputUserName = new EditText(this._context);
		final EditText inputPassword = new EditText(this._context);

		alert.setTitle(title);

		alert.setCancelable(false);
		// The positive slot is used for cancel and the negative slot for confirm, so the button
		// order on screen follows the platform's placement of those slots.
		alert.setPositiveButton("ยกเลิก", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				_callback.onClickCancel();
			}
		});
		alert.setNegativeButton("ตกลง", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				_username = inputUserName.getText().toString();
				_password = inputPassword.getText().toString();

				// A username passes with any character, including only spaces. A password must
				// contain something other than whitespace after trim, so "   " is rejected.
				if (_username.length() > 0 && !_username.equals("") && _password.trim().length() > 0
						&& !_password.equals("")) {
					// success callback
					_callback.onClickAccecpt();
				} else {
					// Dismissing the error alert calls onFailed. The login dialog is already
					// closed and is not reopened here.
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

		// username and password fields
		inputUserName.setHint("ชื่อผู้ใช้งาน (Username)");
		inputPassword.setHint("รหัสผ่าน (Password)");
		// Masks the typed characters on screen; the stored value is still the plain text.
		inputPassword.setTransformationMethod(new PasswordTransformationMethod());

		LinearLayout layout = new LinearLayout(this._context);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 10, 10, 10);
		layout.setLayoutParams(params);

		// One params object is shared by both fields.
		ViewGroup.LayoutParams fieldParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		inputUserName.setLayoutParams(fieldParam);
		inputUserName.setPadding(10, 10, 10, 10);
		layout.addView(inputUserName);

		inputPassword.setLayoutParams(fieldParam);
		inputPassword.setPadding(10, 10, 10, 10);
		layout.addView(inputPassword);

		// register
		TextView txtRegister = new TextView(this._context);
		// params is the same instance already set on layout, so this changes the margins stored
		// there too. Both link TextViews then share it.
		params.setMargins(5, 0, 5, 10);
		txtRegister.setLayoutParams(params);
		txtRegister.setTextSize(20);
		// Underlined through Html so the text reads as a link; the click listener below does the
		// work.
		txtRegister.setText(Html.fromHtml("<u>Register</u>"));
		layout.addView(txtRegister);

		txtRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click inside the dialog view does not dismiss the AlertDialog, so the login
				// dialog stays open beneath the register dialog.
				showRegisterDialog();
			}
		});

		// forgot password
		TextView txtForgotPassword = new TextView(this._context);
		txtForgotPassword.setLayoutParams(params);
		txtForgotPassword.setTextSize(20);
		txtForgotPassword.setText(Html.fromHtml("<u>Forgot Password</u>"));
		layout.addView(txtForgotPassword);

		txtForgotPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showForgotPasswordDialog();
			}
		});

		alert.setView(layout);
		this._loginDialog = alert.create();
		this._loginDialog.show();

		// Runs after show(), once the password field is attached to the dialog window and has a
		// window token to pass in.
		InputMethodManager imm = (InputMethodManager) this._context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputPassword.getWindowToken(), 0);
	}

	private void showRegisterDialog() {
		// All three callbacks are empty, so nothing the register dialog does is reported to this
		// class or its callback.
		DialogRegister alert = new DialogRegister(new CallbackDialog() {
			@Override
			public void onClickCancel() {
			}

			@Override
			public void onClickAccecpt() {

			}

			@Override
			public void onFailed() {
			}
		});

		alert.showPopup(this._context, "Register", "");
	}

	private void showForgotPasswordDialog() {
		DialogForgotPassword alert = new DialogForgotPassword(new CallbackDialog() {
			@Override
			public void onClickCancel() {
			}

			@Override
			public void onClickAccecpt() {

			}

			@Override
			public void onFailed() {
			}
		});
		
		alert.showPopup(this._context, "Forgot Password", "");
	}

}
