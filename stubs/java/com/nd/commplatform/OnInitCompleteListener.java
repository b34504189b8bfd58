package com.nd.commplatform;

/** Stand-in for the 91 (ndandroid) SDK's init listener (not the real SDK): 0 is success. */
public abstract class OnInitCompleteListener {
	protected abstract void onComplete(int resultCode);
}
