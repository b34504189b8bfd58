/*
 * Shared by the native game stand-ins (crossplayer.c, kinside.c): the real game is C++ that is not
 * in this repo. Each stand-in prints the name and arguments of what the game received as one line
 * on Java's System.out, as name(arg1, arg2, ...), so that a run or a test can read it.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

/* Appends one argument, a jstring (or NULL for "null"), to the line being built. */
static void say_append(JNIEnv *env, char *line, size_t size, jstring arg)
{
	const char *text = "null";
	if (arg != NULL)
		text = (*env)->GetStringUTFChars(env, arg, NULL);
	strncat(line, text, size - strlen(line) - 1);
	if (arg != NULL)
		(*env)->ReleaseStringUTFChars(env, arg, text);
}

/* Prints line through System.out.println. */
static void say_line(JNIEnv *env, const char *line)
{
	jclass systemClass = (*env)->FindClass(env, "java/lang/System");
	jfieldID outField = (*env)->GetStaticFieldID(env, systemClass, "out", "Ljava/io/PrintStream;");
	jobject out = (*env)->GetStaticObjectField(env, systemClass, outField);
	jclass streamClass = (*env)->GetObjectClass(env, out);
	jmethodID println = (*env)->GetMethodID(env, streamClass, "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

/* Prints name(args...) for count jstring arguments. */
static void say(JNIEnv *env, const char *name, int count, ...)
{
	static char line[65536];
	va_list args;
	line[0] = '\0';
	strncat(line, name, sizeof(line) - 1);
	strncat(line, "(", sizeof(line) - strlen(line) - 1);
	va_start(args, count);
	for (int i = 0; i < count; ++i) {
		if (i > 0)
			strncat(line, ", ", sizeof(line) - strlen(line) - 1);
		say_append(env, line, sizeof(line), va_arg(args, jstring));
	}
	va_end(args);
	strncat(line, ")", sizeof(line) - strlen(line) - 1);
	say_line(env, line);
}
