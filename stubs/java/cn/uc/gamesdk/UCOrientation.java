/* Stand-in for the UC game SDK's orientations (not the real SDK). */
package cn.uc.gamesdk;

public enum UCOrientation {
	LANDSCAPE, PORTRAIT
}
