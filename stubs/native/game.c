/*
 * Stand-in for the game's native side (the Cocos2d-x game is not here): it receives the numbers
 * that StarsMainActivity.MrNCallC sends and reports each through android.util.Log.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_jp_co_zenrerix_hunter_StarsMainActivity_MrNCallC(JNIEnv *env, jclass clazz, jint num) {
    char text[32];
    snprintf(text, sizeof text, "MrNCallC %d", (int) num);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "GameNative"), (*env)->NewStringUTF(env, text));
}
