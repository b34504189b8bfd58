package com.dorvazo.kinside.platform.bean;

/**
 * An account of the channel: what a channel login gives and what the game's server verifies.
 * Every field may be null or empty when the channel does not give it.
 */
public class KUserInfo {

	private String user_ID;
	private String user_name;
	private String user_nickname;
	private String user_token;
	private String user_email;
	private String user_avatar;

	public KUserInfo() {
	}

	/**
	 * @param user_ID the account ID in the channel
	 * @param user_name the login name
	 * @param user_nickname the display name
	 * @param user_token the session token the server verifies
	 * @param user_email the e-mail address
	 * @param user_avatar the avatar address
	 */
	public KUserInfo(String user_ID, String user_name, String user_nickname,
			String user_token, String user_email, String user_avatar) {
		this.user_ID = user_ID;
		this.user_name = user_name;
		this.user_nickname = user_nickname;
		this.user_token = user_token;
		this.user_email = user_email;
		this.user_avatar = user_avatar;
	}

	public String getUser_ID() {
		return user_ID;
	}

	public void setUser_ID(String user_ID) {
		this.user_ID = user_ID;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getUser_token() {
		return user_token;
	}

	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}

	public String getUser_email() {
		return user_email;
	}

	public void setUser_email(String user_email) {
		this.user_email = user_email;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}
}
