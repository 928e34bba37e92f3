/*
 * Shows a one-field text input dialog and reports the outcome through a CallbackSingleInputDialog.
 * The setters only store settings, and showPopup reads them each time it builds a new,
 * non-cancelable AlertDialog, so they must be called before it. Pressing OK checks the minimum
 * length and either calls onClickAccecpt or shows an error alert whose dismissal reopens the input
 * dialog with the same title and message. The optional middle button passes the current text on
 * without any check.
 */
package com.zaltefen.fungus.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zaltefen.fungus.callback.CallbackAlertDialog;
import com.zaltefen.fungus.callback.CallbackSingleInputDialog;

public class DialogSingleInput {
	private Context _context;
	private AlertDialog _dialog;
	private CallbackSingleInputDialog _callback;
	
	private String txtHint = "";
	/**
	 * Null makes every length error show the generic "Error." text.
	 */
	private String[] txtError = null;
	private String txtBtnLeft = "OK";
	private String txtBtnRight = "Cancel";
	private String txtBtnMiddle = "";
	private boolean isRemember = true;
	/**
	 * The default 0 does not mean a real input type; showPopup reads it as "digits only".
	 */
	private int inputType = 0;
	private int inputMinLength = -1; // -1 = no minimum length
	private int inputMaxLength = 256;
	private String _txtInput = "";
	/**
	 * Text pre-filled into the field; when isRemember is true it is overwritten with each OK
	 * entry, so a reopened dialog shows what was typed last.
	 */
	private String _txtDefault = "";
	
	public DialogSingleInput(CallbackSingleInputDialog call) {
		this._callback = call;
	}
	
	public void setHint(String hint) {
		this.txtHint = hint;
	}
	
	public void setErrorText(String... error) {
		// index [0] is shown for empty input, index [1] for input shorter than the minimum length
		this.txtError = error;
	}
	
	public void setButtonText(String left, String middle, String right) {
		this.txtBtnLeft = left;
		this.txtBtnMiddle = middle;
		this.txtBtnRight = right;
	}
	
	public void setInputType(int type) {
		this.inputType = type;
	}
	
	public void setInputMinLength(int length) {
		this.inputMinLength = length;
	}
	
	public void setInputMaxLength(int length) {
		this.inputMaxLength = length;
	}
	
	public void setDefaultInputText(String txtDefault) {
		this._txtDefault = txtDefault;
	}
	
	public void setRememberField(boolean isRemember) {
		this.isRemember = isRemember;
	}
	
	public void showPopup(final Context cont, final String title, final String message) {
		this._context = cont;
		//Alert user input
		AlertDialog.Builder alert = new AlertDialog.Builder(this._context);
		final EditText edtText = new EditText(this._context);
		InputFilter[] FilterArray = new InputFilter[1];
		// Text typed or pasted beyond inputMaxLength (256 by default) is cut off by the field
		// itself.
		FilterArray[0] = new InputFilter.LengthFilter(this.inputMaxLength);
		edtText.setFilters(FilterArray);     
		if (this.inputType != 0) {
			edtText.setInputType(this.inputType);
		} else {
			//Set input only number
			edtText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
			edtText.setRawInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}
		// An empty hint or default text leaves the field untouched.
		if (!this.txtHint.equals("")) {
			edtText.setHint(this.txtHint);
		}
		if (!this._txtDefault.equals("")) {
			edtText.setText(this._txtDefault);
		}

		alert.setTitle(title);
		alert.setMessage(message);
		
		// Back or an outside touch cannot close the dialog, so one of its buttons must be pressed.
		alert.setCancelable(false);
		alert.setPositiveButton(this.txtBtnLeft, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
				// This runs before validation, so a rejected entry is still pre-filled when the
				// dialog reopens.
				if (isRemember) {
					_txtDefault = edtText.getText().toString();
				}
				_txtInput = edtText.getText().toString();
				
	    	    // With a minimum of 4, "12" has length 2 and is rejected. At the default of -1 the
	    	    // check is skipped, and a minimum of 0 can never fail.
	    	    if (_txtInput.length() < inputMinLength && inputMinLength >= 0) {
	    	    	DialogAlert alert = new DialogAlert(new CallbackAlertDialog() {
						
						@Override
						public void onClick() {
							// Builds a new dialog from the current fields rather than showing the
							// old one again.
							showPopup(cont, title, message);
						}
					});
	    	    	
	    	    	String error = "Error.";
					if (txtError != null) {
						try {
							// Empty input uses txtError[0]. Input that is too short but not empty,
							// such as "12", uses txtError[1].
							if (_txtInput.length() == 0) {
								error = txtError[0];
							} else {
								error = txtError[1];
							}
						} catch (Exception ex) {
							// With a one-element array, txtError[1] throws, and this falls back to
							// the empty-input message.
							error = txtError[0];
						}
					}
					alert.showPopup(_context, "", error);
	    	    } else {
	    	    	_callback.onClickAccecpt(_txtInput);
	    	    }
		  	}
		});
		alert.setNegativeButton(this.txtBtnRight, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			_callback.onClickCancel(false);
		  	}
		});
		// The neutral button exists only if a non-empty middle label was set. Its text is neither
		// validated nor remembered.
		if (!this.txtBtnMiddle.equals("")) {
			alert.setNeutralButton(this.txtBtnMiddle, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					_callback.onClickNeuTral(edtText.getText().toString());
				  	}
				});
		}
		
		LinearLayout layout = new LinearLayout(this._context);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 10, 10, 10);
		layout.setLayoutParams(params);
		
		edtText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.addView(edtText);
		alert.setView(layout);
		// _dialog keeps only the most recently shown dialog.
		this._dialog = alert.create(); 
		this._dialog.show();
	}

}
