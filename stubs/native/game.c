/*
 * Stand-in for the game's native library (the C++ half of the game, built on Cocos2d-x), which is
 * not rebuilt here. Each JNI function only reports its call through android.util.Log under the
 * tag "native": the Java method's name, then each argument, separated by single spaces.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define LINE_MAX_LEN 8192

typedef struct {
    char text[LINE_MAX_LEN];
    size_t length;
} line_t;

static void add(line_t *line, const char *text, size_t length) {
    if (line->length > 0 && line->length < LINE_MAX_LEN - 1) {
        line->text[line->length++] = ' ';
    }
    if (length > LINE_MAX_LEN - 1 - line->length) {
        length = LINE_MAX_LEN - 1 - line->length;
    }
    memcpy(line->text + line->length, text, length);
    line->length += length;
    line->text[line->length] = '\0';
}

static void add_text(line_t *line, const char *text) {
    add(line, text, strlen(text));
}

static void add_long(line_t *line, long long value) {
    char number[32];
    snprintf(number, sizeof number, "%lld", value);
    add_text(line, number);
}

static void add_bool(line_t *line, jboolean value) {
    add_text(line, value ? "true" : "false");
}

/* Strings as they are, any other object through String.valueOf, null as "null". */
static void add_object(JNIEnv *env, line_t *line, jobject value) {
    if (value == NULL) {
        add_text(line, "null");
        return;
    }
    jclass string_class = (*env)->FindClass(env, "java/lang/String");
    jstring text = value;
    if (!(*env)->IsInstanceOf(env, value, string_class)) {
        jmethodID value_of = (*env)->GetStaticMethodID(env, string_class, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;");
        text = (*env)->CallStaticObjectMethod(env, string_class, value_of, value);
    }
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    add_text(line, chars);
    (*env)->ReleaseStringUTFChars(env, text, chars);
}

/* A byte[] as its UTF-8 text. */
static void add_bytes(JNIEnv *env, line_t *line, jbyteArray value) {
    if (value == NULL) {
        add_text(line, "null");
        return;
    }
    jsize length = (*env)->GetArrayLength(env, value);
    jbyte *bytes = (*env)->GetByteArrayElements(env, value, NULL);
    add(line, (const char *) bytes, (size_t) length);
    (*env)->ReleaseByteArrayElements(env, value, bytes, JNI_ABORT);
}

static void report(JNIEnv *env, line_t *line) {
    jclass log_class = (*env)->FindClass(env, "android/util/Log");
    jmethodID debug = (*env)->GetStaticMethodID(env, log_class, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "native");
    jstring text = (*env)->NewStringUTF(env, line->text);
    (*env)->CallStaticIntMethod(env, log_class, debug, tag, text);
}

static line_t *start(line_t *line, const char *method) {
    line->length = 0;
    line->text[0] = '\0';
    add_text(line, method);
    return line;
}

JNIEXPORT void JNICALL Java_com_syvevia_opalib_app_OPApplication_initialiseJUCE(JNIEnv *env, jclass cls, jobject context) {
    line_t line;
    add_object(env, start(&line, "initialiseJUCE"), context);
    report(env, &line);
}

JNIEXPORT void JNICALL Java_com_syvevia_opalib_activity_OpalibActivity_onPushNotificated(JNIEnv *env, jobject self, jstring payload, jboolean is_from_push) {
    line_t line;
    add_object(env, start(&line, "onPushNotificated"), payload);
    add_bool(&line, is_from_push);
    report(env, &line);
}

JNIEXPORT void JNICALL Java_com_syvevia_opalib_activity_OpalibActivity_constructNativeClass(JNIEnv *env, jobject self) {
    line_t line;
    report(env, start(&line, "constructNativeClass"));
}

JNIEXPORT void JNICALL Java_com_syvevia_opalib_activity_OpalibActivity_destroyNativeClass(JNIEnv *env, jobject self) {
    line_t line;
    report(env, start(&line, "destroyNativeClass"));
}

JNIEXPORT void JNICALL Java_com_syvevia_opalib_activity_OpalibActivity_setTestLabScenario(JNIEnv *env, jobject self, jint scenario) {
    line_t line;
    add_long(start(&line, "setTestLabScenario"), scenario);
    report(env, &line);
}

JNIEXPORT void JNICALL Java_com_syvevia_opalib_remoteconfig_RemoteConfig_remoteConfigDidFetch(JNIEnv *env, jclass cls, jboolean success) {
    line_t line;
    add_bool(start(&line, "remoteConfigDidFetch"), success);
    report(env, &line);
}

JNIEXPORT void JNICALL Java_com_syvevia_opalib_gameservices_GameServices_cppOnSignInResult(JNIEnv *env, jobject self, jint code, jstring player_id, jstring player_name) {
    line_t line;
    add_long(start(&line, "cppOnSignInResult"), code);
    add_object(env, &line, player_id);
    add_object(env, &line, player_name);
    report(env, &line);
}

JNIEXPORT void JNICALL Java_com_syvevia_opalib_gameservices_GameServices_cppOnSnapshotMetadataLoaded(JNIEnv *env, jobject self, jstring snapshot_id, jlong modified) {
    line_t line;
    add_object(env, start(&line, "cppOnSnapshotMetadataLoaded"), snapshot_id);
    add_long(&line, modified);
    report(env, &line);
}

JNIEXPORT void JNICALL Java_com_syvevia_opalib_gameservices_GameServices_cppOnSnapshotMetadataLoadedComplete(JNIEnv *env, jobject self, jint code) {
    line_t line;
    add_long(start(&line, "cppOnSnapshotMetadataLoadedComplete"), code);
    report(env, &line);
}

JNIEXPORT void JNICALL Java_com_syvevia_opalib_gameservices_GameServices_cppOnSnapshotContentSaved(JNIEnv *env, jobject self, jint code) {
    line_t line;
    add_long(start(&line, "cppOnSnapshotContentSaved"), code);
    report(env, &line);
}

JNIEXPORT void JNICALL Java_com_syvevia_opalib_gameservices_GameServices_cppOnSnapshotContentLoaded(JNIEnv *env, jobject self, jint code, jbyteArray data) {
    line_t line;
    add_long(start(&line, "cppOnSnapshotContentLoaded"), code);
    add_bytes(env, &line, data);
    report(env, &line);
}

JNIEXPORT void JNICALL Java_com_syvevia_opalib_permissions_Permissions_cppOnPermissionResult(JNIEnv *env, jclass cls, jint request_code, jstring permission, jboolean granted) {
    line_t line;
    add_long(start(&line, "cppOnPermissionResult"), request_code);
    add_object(env, &line, permission);
    add_bool(&line, granted);
    report(env, &line);
}
