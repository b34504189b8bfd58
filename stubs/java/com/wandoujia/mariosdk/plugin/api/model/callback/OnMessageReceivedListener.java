/* Stand-in for the Wandoujia (mario) game SDK's message listener (not the real SDK). */
package com.wandoujia.mariosdk.plugin.api.model.callback;

import com.wandoujia.mariosdk.plugin.api.model.model.MessageEntity;

public interface OnMessageReceivedListener {
	void onMessageReceived(MessageEntity message);
}
