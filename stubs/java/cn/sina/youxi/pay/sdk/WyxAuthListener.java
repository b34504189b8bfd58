/* Stand-in for the Sina game SDK's (Wyx) authorisation listener (not the real SDK). */
package cn.sina.youxi.pay.sdk;

import android.os.Bundle;

public interface WyxAuthListener {
	void onComplete(Bundle values);

	void onFail(Exception e);

	void onCancel();
}
