package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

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

	/** The lowercase hex MD5 of text's UTF-8 bytes, as the stand-ins' signing helpers use it. */
	public static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
