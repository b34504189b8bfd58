/* Stand-in for the Sogou game center SDK's float menu: nothing is drawn, its place and visibility are kept (not the real SDK). */
package com.sogou.gamecenter.sdk;

public class FloatMenu {
	public int x = -1, y = -1;
	public boolean shown;

	public void setParamsXY(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void show() {
		shown = true;
	}
}
