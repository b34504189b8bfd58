package standin;

/**
 * Stand-in settings shared by every sign-in and billing stand-in in stubs/ (none of them is the
 * real SDK). Sign-in answers with the account named by the system property
 * {@value #ACCOUNT_PROPERTY}, and fails or cancels when it is empty. Billing answers unpaid;
 * only code among the tests sets {@link #paid}.
 */
public final class StandIn {

	public static final String ACCOUNT_PROPERTY = "standin.account";

	/** Read by the billing stand-ins; false unless a test sets it. */
	public static boolean paid = false;

	private StandIn() {
	}

	/** The signed-in account, or "" when none is set. */
	public static String account() {
		return System.getProperty(ACCOUNT_PROPERTY, "").trim();
	}
}
