/*
 * Stand-in for libsecdata, the native library behind SecuritySign. k0 signs with the lowercase
 * hex of the 64-bit FNV-1a hash of pathGuid's bytes followed by v's.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>

static uint64_t fnv1a(JNIEnv *env, uint64_t hash, jstring s) {
  const char *bytes = (*env)->GetStringUTFChars(env, s, NULL);
  for (const char *p = bytes; *p; p++) {
    hash = (hash ^ (unsigned char) *p) * 0x100000001b3ULL;
  }
  (*env)->ReleaseStringUTFChars(env, s, bytes);
  return hash;
}

JNIEXPORT jstring JNICALL Java_com_qualerel_security_sign_SecuritySign_k0(
    JNIEnv *env, jclass cls, jstring pathGuid, jstring v) {
  char out[17];
  uint64_t hash = fnv1a(env, fnv1a(env, 0xcbf29ce484222325ULL, pathGuid), v);
  snprintf(out, sizeof out, "%016llx", (unsigned long long) hash);
  return (*env)->NewStringUTF(env, out);
}
