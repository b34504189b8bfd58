package com.appchina.usersdk;

/**
 * Stand-in for the AppChina (YYH) user SDK's {@code Account} (not the real SDK): the signed-in user.
 */
public class Account {
	public int userId;
	public String userName, openName, accountType, avatarUrl, nickName, ticket;
	public boolean actived;
}
