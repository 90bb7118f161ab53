package com.cyneria.camera.mobile.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Records the microphone (mono, 16-bit PCM) and keeps its frames of samples for the detector, the
 * newest at the end; when the detector falls behind, new frames are dropped.
 */
public class RecorderThread extends Thread {

    public static final int SAMPLE_RATE = 44100;
    public static final int FRAME_SIZE = 1024;

    private final BlockingQueue<short[]> mFrames = new ArrayBlockingQueue<>(32);
    private volatile boolean mRecording = true;

    @Override
    public void run() {
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), FRAME_SIZE * 2);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            return;
        }
        audioRecord.startRecording();
        while (mRecording) {
            short[] frame = new short[FRAME_SIZE];
            int read = 0;
            while (mRecording && read < FRAME_SIZE) {
                int count = audioRecord.read(frame, read, FRAME_SIZE - read);
                if (count < 0) {
                    mRecording = false;
                }
                read += Math.max(count, 0);
            }
            mFrames.offer(frame);
        }
        audioRecord.stop();
        audioRecord.release();
    }

    /**
     * The next recorded frame, waiting up to the timeout; null when there is none.
     */
    public short[] nextFrame(long timeoutMillis) throws InterruptedException {
        return mFrames.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public void stopRecording() {
        mRecording = false;
    }
}
