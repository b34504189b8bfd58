package com.dorvazo.kinside;

/**
 * A request run by {@link MyAsyncTas}: {@link #getResponse()} runs off the UI thread, then
 * {@link #onResutl(String)} gets its answer on the UI thread, unless the user cancelled the busy
 * dialog, in which case {@link #onCancel()} is called instead.
 */
public interface KRunnable {

	/**
	 * Does the blocking work. Runs on a background thread.
	 *
	 * @return the answer, may be null
	 */
	public String getResponse();

	/**
	 * Receives the answer of {@link #getResponse()}. Runs on the UI thread.
	 *
	 * @param result the answer, null when there is none
	 */
	public void onResutl(String result);

	/**
	 * The user cancelled the busy dialog; {@link #onResutl(String)} will not be called. Runs on the
	 * UI thread.
	 */
	public void onCancel();
}
