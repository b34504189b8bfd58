package net.umipay.android;

/**
 * Stand-in for the Youmi (umipay) SDK's {@code GameUserInfo} (not the real SDK): the signed-in user, the
 * time of the sign-in in seconds and the SDK's sign over both.
 */
public class GameUserInfo {
	private final String uid, sign;
	private final long timestamp_s;

	public GameUserInfo(String uid, long timestamp_s, String sign) {
		this.uid = uid;
		this.timestamp_s = timestamp_s;
		this.sign = sign;
	}

	public String getUid() { return uid; }

	public long getTimestamp_s() { return timestamp_s; }

	public String getSign() { return sign; }
}
