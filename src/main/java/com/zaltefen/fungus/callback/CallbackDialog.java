/*
 * Callback with separate hooks for accept, cancel and failure outcomes of a dialog.
 */
package com.zaltefen.fungus.callback;

public abstract class CallbackDialog {

	public abstract void onClickAccecpt();

	public abstract void onClickCancel();

	public abstract void onFailed();
}
