/*
 * Stand-in for libunity-core, the Unity engine's native core that SmoSdkApplication loads.
 * The engine is not rebuilt here: the two native methods the application calls do nothing.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_ss_fire_SmoSdkApplication_onCreate(JNIEnv *env, jobject app, jobject gameApp, jobject assetManager)
{
}

JNIEXPORT void JNICALL
Java_com_ss_fire_SmoSdkApplication_attachBContext(JNIEnv *env, jobject app, jobject context)
{
}
