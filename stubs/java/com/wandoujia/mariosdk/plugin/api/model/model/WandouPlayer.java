/* Stand-in for the Wandoujia (mario) game SDK's player (not the real SDK). */
package com.wandoujia.mariosdk.plugin.api.model.model;

public class WandouPlayer {
	private final String id, nick, avatar;

	public WandouPlayer(String id, String nick, String avatar) {
		this.id = id;
		this.nick = nick;
		this.avatar = avatar;
	}

	public String getId() { return id; }

	public String getNick() { return nick; }

	public String getAvatar() { return avatar; }
}
