package com.baofeng.game.sdk.vo;

import com.baofeng.game.sdk.type.BFOrientation;

/** Stand-in for the BaoFeng game SDK's init parameters, not the real SDK. */
public class BFGameParamInfo {

	private int cpId, gameId;
	private String cpKey;

	public void setCpId(int cpId) { this.cpId = cpId; }

	public void setCpKey(String cpKey) { this.cpKey = cpKey; }

	public void setGameId(int gameId) { this.gameId = gameId; }

	public void setServerId(int serverId) { }

	public void setChannelId(int channelId) { }

	public void setScreenOrientation(BFOrientation orientation) { }

	/** True when the cp id, game id and cp key are set. */
	public boolean isComplete() {
		return cpId > 0 && gameId > 0 && cpKey != null && !cpKey.isEmpty();
	}
}
