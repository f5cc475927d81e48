/* Stands in for the vendor's JNI layer over the secure element (libvaultic_yulong_api.so): the native methods
 * of SystemInterfaceImpl, each passed on to the device API of libvaultic_api_4xx.so. */
#include <jni.h>
#include <stdlib.h>

#include "../vaultic_api_4xx/vaultic_api.h"

#define JNI_NAME(n) Java_com_zenlalio_android_server_systeminterface_SystemInterfaceImpl_##n

#define CHANNEL_SED_TO_PPD 0
#define CHANNEL_PPD_TO_SED 1
#define PIPE_WAIT_MS 200

static jbyteArray to_java(JNIEnv *env, const unsigned char *data, size_t len) {
    jbyteArray arr = (*env)->NewByteArray(env, (jsize) len);
    if (arr && len) (*env)->SetByteArrayRegion(env, arr, 0, (jsize) len, (const jbyte *) data);
    return arr;
}

/* Takes over a malloc'ed buffer (NULL gives an empty array). */
static jbyteArray to_java_free(JNIEnv *env, unsigned char *data, size_t len) {
    jbyteArray arr = to_java(env, data, data ? len : 0);
    free(data);
    return arr;
}

static unsigned char *from_java(JNIEnv *env, jbyteArray arr, size_t *len) {
    unsigned char *buf;
    *len = arr ? (size_t) (*env)->GetArrayLength(env, arr) : 0;
    buf = malloc(*len ? *len : 1);
    if (buf && *len) (*env)->GetByteArrayRegion(env, arr, 0, (jsize) *len, (jbyte *) buf);
    return buf;
}

static jint pipe_write(JNIEnv *env, jbyteArray data, int channel) {
    size_t len;
    unsigned char *buf = from_java(env, data, &len);
    jint rc = buf ? vlt_pipe_write(channel, buf, len) : -1;
    free(buf);
    return rc;
}

static jbyteArray pipe_read(JNIEnv *env, int channel) {
    size_t len = 0;
    unsigned char *msg = vlt_pipe_read(channel, &len, PIPE_WAIT_MS);
    return to_java_free(env, msg, len);
}

JNIEXPORT jint JNICALL JNI_NAME(vpipeWriteSEDJNI)(JNIEnv *env, jobject self, jbyteArray data) {
    return pipe_write(env, data, CHANNEL_SED_TO_PPD);
}

JNIEXPORT jint JNICALL JNI_NAME(vpipeWritePPDJNI)(JNIEnv *env, jobject self, jbyteArray data) {
    return pipe_write(env, data, CHANNEL_PPD_TO_SED);
}

JNIEXPORT jbyteArray JNICALL JNI_NAME(vpipeReadSEDJNI)(JNIEnv *env, jobject self) {
    return pipe_read(env, CHANNEL_PPD_TO_SED);
}

JNIEXPORT jbyteArray JNICALL JNI_NAME(vpipeReadPPDJNI)(JNIEnv *env, jobject self) {
    return pipe_read(env, CHANNEL_SED_TO_PPD);
}

JNIEXPORT jint JNICALL JNI_NAME(initializyJNI)(JNIEnv *env, jobject self) {
    return vlt_init();
}

JNIEXPORT jint JNICALL JNI_NAME(logInJNI)(JNIEnv *env, jobject self) {
    return vlt_login();
}

JNIEXPORT jint JNICALL JNI_NAME(logOutJNI)(JNIEnv *env, jobject self) {
    return vlt_logout();
}

/* 1 when the value was deleted. */
JNIEXPORT jint JNICALL JNI_NAME(deleteSecureJNI)(JNIEnv *env, jobject self, jbyteArray key) {
    size_t key_len;
    unsigned char *k = from_java(env, key, &key_len);
    jint rc = (k && vlt_delete(k, key_len) == VLT_OK) ? 1 : 0;
    free(k);
    return rc;
}

/* 1 when the value was stored. */
JNIEXPORT jint JNICALL JNI_NAME(writeSecureJNI)(JNIEnv *env, jobject self, jbyteArray key, jbyteArray value) {
    size_t key_len, val_len;
    unsigned char *k = from_java(env, key, &key_len);
    unsigned char *v = from_java(env, value, &val_len);
    jint rc = (k && v && vlt_write(k, key_len, v, val_len) == VLT_OK) ? 1 : 0;
    free(k);
    free(v);
    return rc;
}

/* The stored value, or an empty array. */
JNIEXPORT jbyteArray JNICALL JNI_NAME(readSecureJNI)(JNIEnv *env, jobject self, jbyteArray key) {
    size_t key_len, val_len = 0;
    unsigned char *k = from_java(env, key, &key_len);
    unsigned char *v = k ? vlt_read(k, key_len, &val_len) : NULL;
    free(k);
    return to_java_free(env, v, val_len);
}

/* The clear text, or an empty array when the input is no text of this device. */
JNIEXPORT jbyteArray JNICALL JNI_NAME(vaultIcDecryptJNI)(JNIEnv *env, jobject self, jbyteArray input) {
    size_t len, out_len = 0;
    unsigned char *in = from_java(env, input, &len);
    unsigned char *out = in ? vlt_decrypt(in, len, &out_len) : NULL;
    free(in);
    return to_java_free(env, out, out_len);
}

JNIEXPORT jbyteArray JNICALL JNI_NAME(vaultIcEncryptJNI)(JNIEnv *env, jobject self, jbyteArray input) {
    size_t len, out_len = 0;
    unsigned char *in = from_java(env, input, &len);
    unsigned char *out = in ? vlt_encrypt(in, len, &out_len) : NULL;
    free(in);
    return to_java_free(env, out, out_len);
}

JNIEXPORT jbyteArray JNICALL JNI_NAME(vaulticGenerateRandomJNI)(JNIEnv *env, jobject self, jint length) {
    unsigned char *buf;
    if (length < 0) return to_java(env, NULL, 0);
    buf = malloc(length ? (size_t) length : 1);
    if (!buf || vlt_random(buf, (size_t) length) != VLT_OK) {
        free(buf);
        return to_java(env, NULL, 0);
    }
    return to_java_free(env, buf, (size_t) length);
}

JNIEXPORT jbyteArray JNICALL JNI_NAME(readSecretKeyJNI)(JNIEnv *env, jobject self) {
    unsigned char key[16];
    if (vlt_secret_key(key) != VLT_OK) return to_java(env, NULL, 0);
    return to_java(env, key, sizeof key);
}
