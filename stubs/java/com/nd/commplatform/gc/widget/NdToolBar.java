package com.nd.commplatform.gc.widget;

import android.app.Activity;

/** Stand-in for the 91 (ndandroid) SDK's floating tool bar (not the real SDK): nothing is drawn. */
public class NdToolBar {
	/** The latest bar made, and whether it is shown. */
	public static NdToolBar last;
	public boolean shown;

	public static NdToolBar create(Activity activity, int place) {
		return last = new NdToolBar();
	}

	public void show() { shown = true; }

	public void hide() { shown = false; }

	public void recycle() { shown = false; }
}
