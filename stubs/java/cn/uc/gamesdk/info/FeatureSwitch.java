/* Stand-in for the UC game SDK's feature switch (not the real SDK). */
package cn.uc.gamesdk.info;

public class FeatureSwitch {
	public FeatureSwitch(boolean payHistory, boolean logout) {
	}
}
