/*
 * Stand-in for the game's native engine (not rebuilt here). It implements every native method
 * that the app's Java classes declare and hands each call, as text, to the Java-side recorder
 * dev.norvanex.lib.Engine, which prints and keeps it.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

/* Appends one argument, quoted as given ("null" for a null string), and a separator that finish drops. */
static char *append(char *buf, const char *text) {
  size_t n = strlen(buf), m = strlen(text);
  buf = realloc(buf, n + m + 3);
  strcpy(buf + n, text);
  strcat(buf + n, ", ");
  return buf;
}

static char *append_string(JNIEnv *env, char *buf, jstring s) {
  if (s == NULL) return append(buf, "null");
  const char *c = (*env)->GetStringUTFChars(env, s, 0);
  buf = append(buf, c);
  (*env)->ReleaseStringUTFChars(env, s, c);
  return buf;
}

static char *begin(const char *name) {
  char *buf = malloc(strlen(name) + 2);
  strcpy(buf, name);
  strcat(buf, "(");
  return buf;
}

static void finish(JNIEnv *env, char *buf) {
  size_t n = strlen(buf);
  if (buf[n - 1] != '(') n -= 2;
  buf = realloc(buf, n + 2);
  strcpy(buf + n, ")");
  jclass c = (*env)->FindClass(env, "dev/norvanex/lib/Engine");
  jmethodID m = (*env)->GetStaticMethodID(env, c, "received", "(Ljava/lang/String;)V");
  (*env)->CallStaticVoidMethod(env, c, m, (*env)->NewStringUTF(env, buf));
  free(buf);
}

#define NONE(cls, fn) \
  JNIEXPORT void JNICALL Java_dev_norvanex_app_##cls##_##fn(JNIEnv *env, jclass k) { \
    finish(env, begin(#cls "." #fn)); }
#define STR1(cls, fn) \
  JNIEXPORT void JNICALL Java_dev_norvanex_app_##cls##_##fn(JNIEnv *env, jclass k, jstring a) { \
    finish(env, append_string(env, begin(#cls "." #fn), a)); }
#define STR2(cls, fn) \
  JNIEXPORT void JNICALL Java_dev_norvanex_app_##cls##_##fn(JNIEnv *env, jclass k, jstring a, jstring b) { \
    finish(env, append_string(env, append_string(env, begin(#cls "." #fn), a), b)); }

NONE(Ad, onNativeAdClicked)
NONE(Ad, onNativeAdImpression)
NONE(Ad, onAdOpened)
NONE(Ad, onAdClosed)
NONE(Ad, onAdClicked)
NONE(Ad, onAdImpression)
STR1(Ad, onNativeAdLoadedStatic)
STR1(Ad, onNativeAdRequestFailed)
STR1(Ad, onNativeAdShowFailed)
STR1(Ad, onAdAvailable)
STR1(Ad, onAdFailed)
STR2(InAppPurchase, onIabPurchaseFinishedNative)
STR1(InAppPurchase, openIabPurchaseLayerNative)
STR2(Utils, onJoinRequest)
NONE(GoogleUtils, signInWithGoogleCancelledNative)
STR1(LiveKitController, onParticipantConnectedNative)
STR1(LiveKitController, onParticipantDisconnectedNative)
STR1(LiveKitController, onActiveSpeakersChangedNative)

JNIEXPORT void JNICALL Java_dev_norvanex_app_Ad_onAdShowFinished(JNIEnv *env, jclass k, jboolean played, jboolean completed) {
  finish(env, append(append(begin("Ad.onAdShowFinished"), played ? "true" : "false"), completed ? "true" : "false"));
}

JNIEXPORT void JNICALL Java_dev_norvanex_app_GoogleUtils_signInWithGoogleNative(JNIEnv *env, jclass k, jstring id, jstring mail, jstring name, jstring path) {
  finish(env, append_string(env, append_string(env, append_string(env, append_string(env,
      begin("GoogleUtils.signInWithGoogleNative"), id), mail), name), path));
}
