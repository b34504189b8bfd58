package com.jodo.paysdk.interfaces;

/**
 * Stand-in for the Jodo pay SDK's {@code RoleLoadedCallbackListener} (not the real SDK).
 */
public interface RoleLoadedCallbackListener {

	void onRoleLoadedFinished(int statusCode, String info);
}
