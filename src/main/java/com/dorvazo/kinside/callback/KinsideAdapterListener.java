package com.dorvazo.kinside.callback;

/**
 * Receives every result that Kinside reports to the game: initialization, user state, payment,
 * anti-addiction, real-name sign-in and exit. Each method gets a state and an optional message,
 * which may be null.
 */
public interface KinsideAdapterListener {

	/**
	 * States of the user account.
	 */
	public enum USER_STATE {
		LOGIN_SUCC, LOGIN_ERROR, LOGOUT_SUCC, LOGOUT_FAILED, USER_INITIATIVE_LOGOUT_SUCC,
		SWITCH_ACCOUNT_SUCC, SWITCH_ACCOUNT_FAILED
	}

	/**
	 * Results of a payment.
	 */
	public enum PAY_STATE {
		PAY_SUCCESS, PAY_FAILED_ERROR, PAY_SUBMIT, PAY_UNLOGIN
	}

	/**
	 * Results of the platform initialization.
	 */
	public enum INITIALIZE_STATE {
		INIT_SUCCESS, INIT_FAILED
	}

	/**
	 * What the user chose on the exit page.
	 */
	public enum EXIT_STATE {
		EXIT, ENTER_BBS
	}

	/**
	 * Results of an anti-addiction query.
	 */
	public enum ANTI_STATE {
		NOMESSAGE, ADULTHOOD, NONAGE
	}

	/**
	 * Results of a real-name sign-in.
	 */
	public enum REAL_NAME_SIGNIN_STATE {
		REAL_NAME_SIGNIN_OVER
	}

	public void onInitializeResult(INITIALIZE_STATE e_state, String errMsg);

	public void onUserState(USER_STATE e_state, String errMsg);

	public void onPayResult(PAY_STATE e_state, String errMsg);

	public void onAntiAddictionResult(ANTI_STATE e_state, String errMsg);

	public void onRealNameSignInResult(REAL_NAME_SIGNIN_STATE e_state, String errMsg);

	public void onExitResult(EXIT_STATE e_state, String errMsg);
}
