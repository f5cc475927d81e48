/*
 * Plays speech from the engine through one shared AudioTrack. The track is opened on the first
 * piece and reopened whenever the sample rate or the stream type changes. All methods synchronize
 * on the class, so a stream change cannot tear down the track while a piece is being written.
 */
package com.iflytek.tts.TtsService;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * The TTS engine's sound output. The engine hands each piece of speech (16-bit mono PCM) to
 * onJniOutData, which plays it on an AudioTrack of the stream chosen with setAudioTrackType
 * (AudioManager.STREAM_VOICE_CALL for a headset, STREAM_MUSIC otherwise).
 */
public final class AudioData {

    /**
     * Stream used when the next track is opened.
     */
    private static int sStreamType = AudioManager.STREAM_MUSIC;
    private static AudioTrack sTrack;
    private static int sSampleRate;

    private AudioData() {
    }

    public static synchronized void setAudioTrackType(int streamType) {
        if (streamType != sStreamType) {
            close();
            sStreamType = streamType;
        }
    }

    /** Called by the engine with the next piece of speech. */
    static synchronized void onJniOutData(int sampleRate, byte[] pcm) {
        // A change of rate, such as 16000 to 8000 Hz, closes the old track and opens one at the
        // new rate.
        if (sTrack == null || sSampleRate != sampleRate) {
            close();
            int size = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            // The buffer holds at least one full piece, so a piece larger than the platform
            // minimum still fits.
            sTrack = new AudioTrack(sStreamType, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, pcm.length), AudioTrack.MODE_STREAM);
            sSampleRate = sampleRate;
            sTrack.play();
        }
        sTrack.write(pcm, 0, pcm.length);
    }

    /** Stops and releases the track; the next speech opens a new one. */
    public static synchronized void close() {
        if (sTrack != null) {
            sTrack.stop();
            sTrack.release();
            sTrack = null;
        }
    }
}
