package com.gionee.gsp;

/** Stand-in for the Amigo (Gionee) SDK's app type, not the real SDK. */
public enum GnEType {
	GAME
}
