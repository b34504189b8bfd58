/* Stand-in for the Qidian (Donggao) game SDK's login listener (not the real SDK). */
package com.donggao.game.library.api;

public interface OnLoginListener {
	void loginSuccess(String uid);

	void loginFail(String msg);
}
