/*
 * Stand-in for libkinside, the native game side (not in this repo) of
 * com.dorvazo.kinside.Kinside4cpp: each native method prints its name and arguments on System.out.
 */
#include "say.h"

#define K(name) Java_com_dorvazo_kinside_Kinside4cpp_##name

/* Prints name(state, msg) for the methods that take an int state. */
static void say_state(JNIEnv *env, const char *name, jint state, jstring msg)
{
	char number[16];
	snprintf(number, sizeof(number), "%d", (int)state);
	say(env, name, 2, (*env)->NewStringUTF(env, number), msg);
}

JNIEXPORT void JNICALL K(initJNI)(JNIEnv *env, jclass cls) { say(env, "initJNI", 0); }
JNIEXPORT void JNICALL K(initFailed)(JNIEnv *env, jclass cls, jstring msg) { say(env, "initFailed", 1, msg); }
JNIEXPORT void JNICALL K(initSuccess)(JNIEnv *env, jclass cls) { say(env, "initSuccess", 0); }
JNIEXPORT void JNICALL K(onPaySuccess)(JNIEnv *env, jclass cls, jstring order, jstring platformOrder, jstring custom)
{ say(env, "onPaySuccess", 3, order, platformOrder, custom); }
JNIEXPORT void JNICALL K(onPayFailed)(JNIEnv *env, jclass cls, jstring msg) { say(env, "onPayFailed", 1, msg); }
JNIEXPORT void JNICALL K(onPayUnLogin)(JNIEnv *env, jclass cls, jstring msg) { say(env, "onPayUnLogin", 1, msg); }
JNIEXPORT void JNICALL K(onPayUnknown)(JNIEnv *env, jclass cls, jstring order, jstring platformOrder, jstring custom)
{ say(env, "onPayUnknown", 3, order, platformOrder, custom); }
JNIEXPORT void JNICALL K(onLoginSuccess)(JNIEnv *env, jclass cls, jstring uid, jstring session, jstring name,
		jstring nick, jstring email, jstring avatar)
{ say(env, "onLoginSuccess", 6, uid, session, name, nick, email, avatar); }
JNIEXPORT void JNICALL K(onLoginFailed)(JNIEnv *env, jclass cls, jstring msg) { say(env, "onLoginFailed", 1, msg); }
JNIEXPORT void JNICALL K(onSwitchUsered)(JNIEnv *env, jclass cls, jstring uid, jstring session, jstring name,
		jstring nick, jstring email, jstring avatar)
{ say(env, "onSwitchUsered", 6, uid, session, name, nick, email, avatar); }
JNIEXPORT void JNICALL K(onUserLogout)(JNIEnv *env, jclass cls) { say(env, "onUserLogout", 0); }
JNIEXPORT void JNICALL K(onLogoutSuccess)(JNIEnv *env, jclass cls) { say(env, "onLogoutSuccess", 0); }
JNIEXPORT void JNICALL K(onLogoutFailed)(JNIEnv *env, jclass cls) { say(env, "onLogoutFailed", 0); }
JNIEXPORT void JNICALL K(onRealExit)(JNIEnv *env, jclass cls) { say(env, "onRealExit", 0); }
JNIEXPORT void JNICALL K(onEnterBBS)(JNIEnv *env, jclass cls) { say(env, "onEnterBBS", 0); }
JNIEXPORT void JNICALL K(onAntiAddictionResult)(JNIEnv *env, jclass cls, jint state, jstring msg)
{ say_state(env, "onAntiAddictionResult", state, msg); }
JNIEXPORT void JNICALL K(onRealNameSignInResult)(JNIEnv *env, jclass cls, jint state, jstring msg)
{ say_state(env, "onRealNameSignInResult", state, msg); }
