package com.dorvazo.kinside.callback;

/**
 * What the user chose on a channel's exit page.
 */
public interface KExitCallback {

	public void exit();

	public void enterBBS();
}
