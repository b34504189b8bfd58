/* Stand-in for the UC game SDK's game parameters (not the real SDK). */
package cn.uc.gamesdk.info;

public class GameParamInfo {
	public int cpId, gameId;

	public void setCpId(int cpId) { this.cpId = cpId; }

	public void setGameId(int gameId) { this.gameId = gameId; }

	public void setFeatureSwitch(FeatureSwitch featureSwitch) {
	}
}
