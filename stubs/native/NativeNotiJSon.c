/*
 * Stand-in for the game's native side (C++ outside this project). It answers NativeNotiJSon, the
 * one native method the activity calls, by writing "key value" to android.util.Log under the tag
 * "NativeNotiJSon", so that what the game would receive can be read from the log.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT void JNICALL Java_com_daltavex_jsgame_SaveGameActivity_NativeNotiJSon(
        JNIEnv *env, jobject self, jstring key, jstring value) {
    const char *k = key ? (*env)->GetStringUTFChars(env, key, NULL) : NULL;
    const char *v = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
    size_t size = strlen(k ? k : "null") + strlen(v ? v : "null") + 2;
    char *line = malloc(size);
    snprintf(line, size, "%s %s", k ? k : "null", v ? v : "null");

    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "NativeNotiJSon"),
            (*env)->NewStringUTF(env, line));

    free(line);
    if (k) (*env)->ReleaseStringUTFChars(env, key, k);
    if (v) (*env)->ReleaseStringUTFChars(env, value, v);
}
