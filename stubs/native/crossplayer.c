/*
 * Stand-in for libCrossPlayer, the native game (C++, not in this repo) behind
 * com.util.jni.JniLanguageDock: each native method prints its name and argument on System.out.
 */
#include "say.h"

#define DOCK(name) \
	JNIEXPORT void JNICALL Java_com_util_jni_JniLanguageDock_##name(JNIEnv *env, jclass cls, jstring arg) \
	{ say(env, #name, 1, arg); }

DOCK(onLoginPlatform)
DOCK(onSwitchAccount)
DOCK(onLogoutPlatform)
DOCK(onSelectServer)
DOCK(onExitGame)
DOCK(onPayPlatform)
DOCK(onUserCenterPlatform)
DOCK(onBBSPlatform)
DOCK(onFeedback)
DOCK(onShowBalance)
DOCK(onAntiAddiction)
DOCK(onRealNameSignIn)
DOCK(onCreateRole)
DOCK(onRoleUpgrade)
DOCK(onEnterGame)
