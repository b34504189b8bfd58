/* Stand-in for the Wandoujia (mario) game SDK's logout finish types (not the real SDK). */
package com.wandoujia.mariosdk.plugin.api.model.model;

public enum LogoutFinishType {
	LOGOUT_SUCCESS
}
