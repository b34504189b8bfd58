/*
 * Handler holding an AbsKinside reference; its handleMessage ignores every message.
 */
package com.dorvazo.kinside;

import android.os.Handler;
import android.os.Message;

class KinsideHandler extends Handler {
	final AbsKinside kinside;
		
	KinsideHandler(AbsKinside kinside)
	{
		this.kinside = kinside;
	}
	
	@Override
	public void handleMessage(Message msg)
	{		
	}
}
