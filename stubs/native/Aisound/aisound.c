/* Stands in for the Aisound TTS engine (libAisound.so) behind com.iflytek.tts.TtsService.Tts. */
/*
 * The nine Jni* natives of Tts. JniSpeak blocks until the text is spoken or JniStop is called,
 * and leaves the state at 2 (complete) or 0 (stopped); while it runs the state is 1 (playing).
 * Built with espeak-ng (HAVE_ESPEAK), the text is synthesised by espeak-ng and its 16-bit mono PCM
 * goes to AudioData.onJniOutData, which plays it; without it, or when espeak-ng cannot start,
 * the engine keeps the text and stays "playing" for as long as reading it would take.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>
#ifdef HAVE_ESPEAK
#include <espeak-ng/speak_lib.h>
#endif

#define STATE_STOPPED 0
#define STATE_PLAYING 1
#define STATE_COMPLETE 2
#define VERSION 0x0100
#define MAX_PARAMS 32
/* Reading pace of the engine without a synthesiser: 80 ms per character. */
#define MS_PER_CHAR 80

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int created;
static char *res_path;
static char *text;
static volatile int state = STATE_STOPPED;
static volatile int stop_requested;
static int param_tags[MAX_PARAMS], param_values[MAX_PARAMS], param_count;

#ifdef HAVE_ESPEAK
static long long now_ms(void)
{
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec * 1000LL + ts.tv_nsec / 1000000;
}

static int espeak_rate; /* sample rate, 0 when espeak-ng did not start */
static JNIEnv *speak_env;
static long long spoken_samples;
static long long speak_start_ms;
static jclass audio_class;
static jmethodID audio_out;

static int synth_callback(short *wav, int samples, espeak_EVENT *events)
{
    (void) events;
    if (stop_requested)
        return 1;
    if (wav != NULL && samples > 0 && audio_out != NULL) {
        jbyteArray pcm = (*speak_env)->NewByteArray(speak_env, samples * 2);
        (*speak_env)->SetByteArrayRegion(speak_env, pcm, 0, samples * 2, (const jbyte *) wav);
        (*speak_env)->CallStaticVoidMethod(speak_env, audio_class, audio_out, espeak_rate, pcm);
        (*speak_env)->DeleteLocalRef(speak_env, pcm);
        if ((*speak_env)->ExceptionCheck(speak_env))
            return 1;
        /* Playing takes as long as the sound: keep pace with it. */
        spoken_samples += samples;
        while (!stop_requested && now_ms() - speak_start_ms < spoken_samples * 1000 / espeak_rate)
            usleep(10000);
    }
    return stop_requested ? 1 : 0;
}
#endif

JNIEXPORT jint JNICALL Java_com_iflytek_tts_TtsService_Tts_JniCreate(JNIEnv *env, jclass cls, jstring path)
{
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    pthread_mutex_lock(&lock);
    free(res_path);
    res_path = strdup(p);
    created = 1;
    state = STATE_STOPPED;
#ifdef HAVE_ESPEAK
    if (espeak_rate <= 0) {
        espeak_rate = espeak_Initialize(AUDIO_OUTPUT_SYNCHRONOUS, 0, NULL, 0);
        if (espeak_rate > 0)
            espeak_SetSynthCallback(synth_callback);
        else
            espeak_rate = 0;
    }
#endif
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, path, p);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_iflytek_tts_TtsService_Tts_JniDestory(JNIEnv *env, jclass cls)
{
    stop_requested = 1;
    pthread_mutex_lock(&lock);
    created = 0;
    free(res_path);
    res_path = NULL;
    free(text);
    text = NULL;
    param_count = 0;
    state = STATE_STOPPED;
#ifdef HAVE_ESPEAK
    if (espeak_rate > 0)
        espeak_Terminate();
    espeak_rate = 0;
#endif
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_iflytek_tts_TtsService_Tts_JniIsCreated(JNIEnv *env, jclass cls)
{
    return created ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_iflytek_tts_TtsService_Tts_JniGetVersion(JNIEnv *env, jclass cls)
{
    return VERSION;
}

JNIEXPORT jint JNICALL Java_com_iflytek_tts_TtsService_Tts_JniSetParam(JNIEnv *env, jclass cls, jint tag, jint value)
{
    int i;
    pthread_mutex_lock(&lock);
    for (i = 0; i < param_count && param_tags[i] != tag; i++)
        ;
    if (i == MAX_PARAMS) {
        pthread_mutex_unlock(&lock);
        return -1;
    }
    param_tags[i] = tag;
    param_values[i] = value;
    if (i == param_count)
        param_count++;
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_iflytek_tts_TtsService_Tts_JniGetParam(JNIEnv *env, jclass cls, jint tag)
{
    int i, value = 0;
    pthread_mutex_lock(&lock);
    for (i = 0; i < param_count; i++)
        if (param_tags[i] == tag)
            value = param_values[i];
    pthread_mutex_unlock(&lock);
    return value;
}

JNIEXPORT jint JNICALL Java_com_iflytek_tts_TtsService_Tts_JniSpeak(JNIEnv *env, jclass cls, jstring jtext)
{
    const char *t;
    size_t chars = 0, i;

    if (!created)
        return -1;
    t = (*env)->GetStringUTFChars(env, jtext, NULL);
    pthread_mutex_lock(&lock);
    free(text);
    text = strdup(t);
    (*env)->ReleaseStringUTFChars(env, jtext, t);
    stop_requested = 0;
    state = STATE_PLAYING;
#ifdef HAVE_ESPEAK
    if (espeak_rate > 0) {
        int ascii = 1;
        for (i = 0; text[i]; i++)
            if ((unsigned char) text[i] >= 0x80)
                ascii = 0;
        /* Chinese text (the app's reminders) gets the Mandarin voice. */
        espeak_SetVoiceByName(ascii ? "en" : "cmn");
        speak_env = env;
        audio_class = (*env)->FindClass(env, "com/iflytek/tts/TtsService/AudioData");
        audio_out = audio_class ? (*env)->GetStaticMethodID(env, audio_class, "onJniOutData", "(I[B)V") : NULL;
        if (audio_out == NULL)
            (*env)->ExceptionClear(env);
        spoken_samples = 0;
        speak_start_ms = now_ms();
        espeak_Synth(text, strlen(text) + 1, 0, POS_CHARACTER, 0, espeakCHARS_UTF8, NULL, NULL);
        state = stop_requested ? STATE_STOPPED : STATE_COMPLETE;
        pthread_mutex_unlock(&lock);
        return 0;
    }
#endif
    pthread_mutex_unlock(&lock);
    /* No synthesiser: "play" the text for the time reading it takes. */
    for (i = 0; text != NULL && text[i]; i++)
        if (((unsigned char) text[i] & 0xC0) != 0x80)
            chars++;
    for (i = 0; i < chars * MS_PER_CHAR / 10 && !stop_requested; i++)
        usleep(10000);
    state = stop_requested ? STATE_STOPPED : STATE_COMPLETE;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_iflytek_tts_TtsService_Tts_JniStop(JNIEnv *env, jclass cls)
{
    if (state == STATE_PLAYING)
        stop_requested = 1;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_iflytek_tts_TtsService_Tts_JniIsPlaying(JNIEnv *env, jclass cls)
{
    return state;
}
