/* Stand-in for the Sina game SDK's (Wyx) response listener (not the real SDK). */
package cn.sina.youxi.util;

public interface ResponseListener {
	void onComplete(String result);

	void onFail(Exception e);
}
