/*
 * Stand-in for the app's native library "overclock" (the real binary is not to be had).
 * Only the members SuperClass calls: both integrity checks refuse, loadLvl hands back the
 * licence server stand-in (LicenseChecker.java, which always refuses), loadKey a fresh
 * 32-byte array and loadSettings an empty string.
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_com_jalnonor_overclock_ultimate_SuperClass_Barcelona(JNIEnv *env, jclass cls, jobject context, jint i)
{
	return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_jalnonor_overclock_ultimate_SuperClass_Paris(JNIEnv *env, jclass cls, jobject context)
{
	return JNI_FALSE;
}

JNIEXPORT jbyteArray JNICALL Java_com_jalnonor_overclock_ultimate_SuperClass_loadKey(JNIEnv *env, jclass cls)
{
	return (*env)->NewByteArray(env, 32);
}

JNIEXPORT jobject JNICALL Java_com_jalnonor_overclock_ultimate_SuperClass_loadLvl(JNIEnv *env, jobject self, jbyteArray salt, jstring key)
{
	jclass checker = (*env)->FindClass(env, "LicenseChecker");
	return (*env)->NewObject(env, checker, (*env)->GetMethodID(env, checker, "<init>", "()V"));
}

JNIEXPORT jstring JNICALL Java_com_jalnonor_overclock_ultimate_SuperClass_loadSettings(JNIEnv *env, jobject self)
{
	return (*env)->NewStringUTF(env, "");
}
