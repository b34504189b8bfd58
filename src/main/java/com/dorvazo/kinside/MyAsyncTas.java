package com.dorvazo.kinside;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.dorvazo.kinside.utils.KLog;

/**
 * Runs a {@link KRunnable}: its getResponse on a new background thread, then its onResutl on the
 * UI thread. With busyAnimation a cancelable busy dialog is shown over the activity meanwhile;
 * cancelling it calls onCancel and drops the answer that comes later.
 */
@SuppressWarnings("deprecation") // ProgressDialog is the busy dialog of this API level
public class MyAsyncTas {

	private final Activity mActivity;
	private final boolean mBusyAnimation;
	private final String mTag;
	private final KRunnable mRunnable;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	/** Touched on the UI thread only. */
	private ProgressDialog mDialog;
	/** Touched on the UI thread only. */
	private boolean mCancelled = false;
	private boolean mExecuted = false;

	/**
	 * @param activity the activity that shows the busy dialog
	 * @param busyAnimation whether to show the busy dialog
	 * @param tag a name for the logs and the thread
	 * @param runnable the work
	 */
	public MyAsyncTas(Activity activity, boolean busyAnimation, String tag, KRunnable runnable) {
		this.mActivity = activity;
		this.mBusyAnimation = busyAnimation;
		this.mTag = tag == null ? "MyAsyncTas" : tag;
		this.mRunnable = runnable;
	}

	/**
	 * Starts the work. A task runs once; later calls do nothing.
	 */
	public synchronized void execute() {
		if (mExecuted || mRunnable == null) {
			return;
		}
		mExecuted = true;
		if (mBusyAnimation && mActivity != null) {
			runOnMain(new Runnable() {
				@Override
				public void run() {
					showDialog();
				}
			});
		}
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				String response = null;
				try {
					response = mRunnable.getResponse();
				} catch (RuntimeException e) {
					KLog.w(e);
				}
				final String result = response;
				KLog.d(KLog.Tag.KINSIDE, mTag + " done");
				runOnMain(new Runnable() {
					@Override
					public void run() {
						deliver(result);
					}
				});
			}
		}, mTag);
		worker.start();
	}

	private void showDialog() {
		if (mCancelled || mActivity.isFinishing()) {
			return;
		}
		mDialog = new ProgressDialog(mActivity);
		mDialog.setMessage("Loading...");
		mDialog.setIndeterminate(true);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (mCancelled) {
					return;
				}
				mCancelled = true;
				KLog.d(KLog.Tag.KINSIDE, mTag + " cancelled");
				mRunnable.onCancel();
			}
		});
		mDialog.show();
	}

	private void deliver(String result) {
		if (mCancelled) {
			return;
		}
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				try {
					mDialog.dismiss();
				} catch (IllegalArgumentException e) {
					// the window is already gone with its activity
				}
			}
			mDialog = null;
		}
		mRunnable.onResutl(result);
	}

	private void runOnMain(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			mMainHandler.post(runnable);
		}
	}
}
