package com.baofeng.game.sdk.type;

/** Stand-in for the BaoFeng game SDK's screen orientation, not the real SDK. */
public enum BFOrientation {
	HORIZONTAL, VERTICAL
}
