/*
 * Callback with a single onClick hook that callers implement for an alert dialog.
 */
package com.zaltefen.fungus.callback;

public abstract class CallbackAlertDialog {

	public abstract void onClick();
}
