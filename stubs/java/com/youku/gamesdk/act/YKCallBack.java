package com.youku.gamesdk.act;

import com.youku.gamesdk.data.Bean;

/**
 * Stand-in for the Youku game SDK's {@code YKCallBack} (not the real SDK).
 */
public interface YKCallBack {

	void onSuccess(Bean bean);

	void onFailed(String reason);
}
