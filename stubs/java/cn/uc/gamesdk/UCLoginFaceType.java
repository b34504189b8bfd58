/* Stand-in for the UC game SDK's login face types (not the real SDK). */
package cn.uc.gamesdk;

public enum UCLoginFaceType {
	USE_WIDGET
}
