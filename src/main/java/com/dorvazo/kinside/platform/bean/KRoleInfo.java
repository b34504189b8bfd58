package com.dorvazo.kinside.platform.bean;

/**
 * A role of the game, as reported to the channel when it is created, enters the game or levels
 * up.
 */
public class KRoleInfo {

	private String server_ID;
	private String server_name;
	private String gameUser_ID;
	private String role_ID;
	private String role_name;
	private int role_rank;

	public KRoleInfo() {
	}

	public String getServer_ID() {
		return server_ID;
	}

	public void setServer_ID(String server_ID) {
		this.server_ID = server_ID;
	}

	public String getServer_name() {
		return server_name;
	}

	public void setServer_name(String server_name) {
		this.server_name = server_name;
	}

	public void setGameUser_ID(String gameUser_ID) {
		this.gameUser_ID = gameUser_ID;
	}

	public String getRole_ID() {
		return role_ID;
	}

	public void setRole_ID(String role_ID) {
		this.role_ID = role_ID;
	}

	public String getRole_name() {
		return role_name;
	}

	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}

	/**
	 * @return the level of the role
	 */
	public int getRole_rank() {
		return role_rank;
	}

	public void setRole_rank(int role_rank) {
		this.role_rank = role_rank;
	}
}
