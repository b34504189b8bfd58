/* Stand-in for the Wandoujia (mario) game SDK's login finish types (not the real SDK). */
package com.wandoujia.mariosdk.plugin.api.model.model;

public enum LoginFinishType {
	LOGIN, CANCEL
}
