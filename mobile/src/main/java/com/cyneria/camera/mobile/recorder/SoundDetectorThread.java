package com.cyneria.camera.mobile.recorder;

import android.os.Handler;
import android.os.Looper;

/**
 * Reads the recorder's frames and tells its listener, on the UI thread, when it hears a whistle:
 * a strong narrow tone in the whistling band that stands well above the rest of the spectrum and
 * lasts a few frames in a row. One whistle gives one call: counting starts afresh once it ends.
 */
public class SoundDetectorThread extends Thread {

    static final double MIN_FREQUENCY = 1000;
    static final double MAX_FREQUENCY = 4000;
    /** Quietest frame (RMS of 16-bit samples) that may hold a whistle. */
    static final double MIN_RMS = 300;
    /** Share of the frame's energy that the tone (its peak and two bins each side) must hold. */
    static final double MIN_TONE_SHARE = 0.6;
    /** Whistle frames in a row that make a whistle, about 116 ms. */
    static final int MIN_FRAMES = 5;

    private final RecorderThread mRecorder;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mDetecting = true;
    private OnSignalsDetectedListener mListener;
    private int mWhistleFrames;

    public SoundDetectorThread(RecorderThread recorder) {
        mRecorder = recorder;
    }

    public void setOnSignalsDetectedListener(OnSignalsDetectedListener listener) {
        mListener = listener;
    }

    public void stopDetection() {
        mDetecting = false;
    }

    @Override
    public void run() {
        try {
            while (mDetecting) {
                short[] frame = mRecorder.nextFrame(100);
                if (frame != null) {
                    onFrame(frame);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Counts the frame towards a whistle or starts the count afresh; the whistle is reported once,
     * on its MIN_FRAMES-th frame.
     */
    void onFrame(short[] frame) {
        final int level = whistleLevel(frame);
        if (level == 0) {
            mWhistleFrames = 0;
            return;
        }
        mWhistleFrames++;
        if (mWhistleFrames == MIN_FRAMES && mDetecting && mListener != null) {
            final OnSignalsDetectedListener listener = mListener;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSoundDetected(level);
                }
            });
        }
    }

    /**
     * The frame's RMS level when it holds a whistle tone, else 0.
     */
    static int whistleLevel(short[] frame) {
        int n = frame.length;
        double energy = 0;
        double[] re = new double[n];
        double[] im = new double[n];
        for (int i = 0; i < n; i++) {
            energy += (double) frame[i] * frame[i];
            // Hann window, so that a tone keeps to a few bins.
            re[i] = frame[i] * (0.5 - 0.5 * Math.cos(2 * Math.PI * i / (n - 1)));
        }
        double rms = Math.sqrt(energy / n);
        if (rms < MIN_RMS) {
            return 0;
        }
        fft(re, im);

        double[] power = new double[n / 2];
        double total = 0;
        for (int k = 1; k < n / 2; k++) {
            power[k] = re[k] * re[k] + im[k] * im[k];
            total += power[k];
        }
        double binWidth = (double) RecorderThread.SAMPLE_RATE / n;
        int peak = 0;
        for (int k = (int) Math.ceil(MIN_FREQUENCY / binWidth); k <= MAX_FREQUENCY / binWidth; k++) {
            if (power[k] > power[peak]) {
                peak = k;
            }
        }
        double tone = 0;
        for (int k = Math.max(1, peak - 2); k <= Math.min(n / 2 - 1, peak + 2); k++) {
            tone += power[k];
        }
        return peak > 0 && tone >= MIN_TONE_SHARE * total ? (int) rms : 0;
    }

    /** In-place radix-2 FFT; the length is a power of two. */
    private static void fft(double[] re, double[] im) {
        int n = re.length;
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j ^= bit;
            if (i < j) {
                double t = re[i];
                re[i] = re[j];
                re[j] = t;
                t = im[i];
                im[i] = im[j];
                im[j] = t;
            }
        }
        for (int len = 2; len <= n; len <<= 1) {
            double angle = -2 * Math.PI / len;
            for (int i = 0; i < n; i += len) {
                for (int k = 0; k < len / 2; k++) {
                    double cos = Math.cos(angle * k);
                    double sin = Math.sin(angle * k);
                    int a = i + k;
                    int b = a + len / 2;
                    double xr = re[b] * cos - im[b] * sin;
                    double xi = re[b] * sin + im[b] * cos;
                    re[b] = re[a] - xr;
                    im[b] = im[a] - xi;
                    re[a] += xr;
                    im[a] += xi;
                }
            }
        }
    }
}
