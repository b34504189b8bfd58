/* Stand-in for the Qidian (Donggao) game SDK's recharge listener (not the real SDK). */
package com.donggao.game.library.api;

public interface OnRechargeListener {
	void rechargeSuccess();

	void rechargeFail();

	void rechargeCancel();
}
