package net.umipay.android;

/**
 * Stand-in for the Youmi (umipay) SDK's {@code GameRolerInfo} (not the real SDK): the role in play.
 */
public class GameRolerInfo {
	public String serverId, serverName, roleId, roleName, roleLevel;

	public void setServerId(String v) { serverId = v; }

	public void setServerName(String v) { serverName = v; }

	public void setRoleId(String v) { roleId = v; }

	public void setRoleName(String v) { roleName = v; }

	public void setRoleLevel(String v) { roleLevel = v; }
}
