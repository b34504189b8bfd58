/*
 * Base application that runs the subclass's setParams before the framework onCreate, and can end
 * the process.
 */
package com.dorvazo.kinside;

import android.app.Application;

public abstract class KApplication extends Application {

	@Override
	public void onCreate() {
		setParams();
		super.onCreate();
	}
	
	public void Exit(){
		System.exit(0);
	}
	
	public abstract void setParams();

}
