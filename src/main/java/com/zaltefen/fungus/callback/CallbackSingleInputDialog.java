/*
 * Input dialog callback: accept gets the entered value, cancel reports whether a timeout caused
 * it, and the neutral action receives an msisdn string.
 */
package com.zaltefen.fungus.callback;

public abstract class CallbackSingleInputDialog {

	public abstract void onClickAccecpt(String value);

	public abstract void onClickCancel(boolean isTimeOut);
	
	public abstract void onClickNeuTral(String msisdn);
}
