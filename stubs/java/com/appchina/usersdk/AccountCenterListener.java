package com.appchina.usersdk;

/**
 * Stand-in for the AppChina (YYH) user SDK's {@code AccountCenterListener} (not the real SDK).
 */
public interface AccountCenterListener {

	void onLogout();

	void onChangeAccount(Account oldAccount, Account newAccount);
}
