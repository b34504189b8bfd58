/* Stand-in for the Wandoujia (mario) game SDK's unverified player (what login gives) (not the real SDK). */
package com.wandoujia.mariosdk.plugin.api.model.model;

public class UnverifiedPlayer {
	private final String id, token;

	public UnverifiedPlayer(String id, String token) {
		this.id = id;
		this.token = token;
	}

	public String getId() { return id; }

	public String getToken() { return token; }
}
