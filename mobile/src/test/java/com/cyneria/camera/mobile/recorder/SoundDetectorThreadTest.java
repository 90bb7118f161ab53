/*
 * Tests SoundDetectorThread without a microphone. Frames of FRAME_SIZE samples, built by tone()
 * and withNoise(), are passed straight to onFrame(). The main looper is then idled so the listener
 * callbacks it posts land in detected. One test covers whistleLevel() on single frames; the others
 * cover how runs of whistle frames turn into detections.
 */
package com.cyneria.camera.mobile.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class SoundDetectorThreadTest {

    private final List<Integer> detected = new ArrayList<>();
    /**
     * The RecorderThread is only passed to the constructor; all frames are fed by hand.
     */
    private final SoundDetectorThread detector = new SoundDetectorThread(new RecorderThread());
    /**
     * The fixed seed makes the noise repeatable.
     */
    private final Random random = new Random(7);

    {
        // An instance initializer runs for each new test instance, so every test starts with the
        // listener registered and detected empty.
        detector.setOnSignalsDetectedListener(new OnSignalsDetectedListener() {
            @Override
            public void onSoundDetected(int level) {
                detected.add(level);
            }
        });
    }

    /**
     * Builds one frame of a sine wave at frequency Hz, sampled at SAMPLE_RATE, with the given peak
     * amplitude.
     */
    private static short[] tone(double frequency, double amplitude) {
        short[] frame = new short[RecorderThread.FRAME_SIZE];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = (short) (amplitude * Math.sin(2 * Math.PI * frequency * i / RecorderThread.SAMPLE_RATE));
        }
        return frame;
    }

    /**
     * Adds Gaussian noise in place and returns the same array it was given.
     */
    private short[] withNoise(short[] frame, double amplitude) {
        for (int i = 0; i < frame.length; i++) {
            frame[i] += (short) (random.nextGaussian() * amplitude);
        }
        return frame;
    }

    private void feed(short[] frame, int times) {
        for (int i = 0; i < times; i++) {
            detector.onFrame(frame);
        }
        // Idling once after the loop delivers all callbacks posted during the frames.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oneWhistleGivesOneCallAndTheNextWhistleAnother() {
        // Thirty frames of one unbroken whistle give a single call, so a run is reported only
        // once.
        feed(tone(2500, 6000), 30);
        assertEquals(1, detected.size());
        assertTrue(detected.get(0) > 0);

        // One silent frame ends the run, and MIN_FRAMES frames of a 1500 Hz tone are then enough
        // for a second call.
        feed(new short[RecorderThread.FRAME_SIZE], 1);
        feed(tone(1500, 6000), SoundDetectorThread.MIN_FRAMES);
        assertEquals(2, detected.size());
    }

    @Test
    public void aToneShorterThanTheMinimumIsNoWhistle() {
        feed(tone(2500, 6000), SoundDetectorThread.MIN_FRAMES - 1);
        feed(new short[RecorderThread.FRAME_SIZE], 1);
        // The silent frame resets the count, so two runs of MIN_FRAMES - 1 frames do not add up to
        // a whistle.
        feed(tone(2500, 6000), SoundDetectorThread.MIN_FRAMES - 1);

        assertEquals(0, detected.size());
    }

    @Test
    public void onlyAStrongNarrowToneInTheBandIsAWhistleFrame() {
        assertTrue(SoundDetectorThread.whistleLevel(tone(3000, 4000)) > 0);
        assertTrue(SoundDetectorThread.whistleLevel(withNoise(tone(3000, 4000), 300)) > 0);

        // The tones place the band somewhere between 600 and 6000 Hz, with 1500, 2000, 2500 and
        // 3000 Hz inside it.
        assertEquals("below the band", 0, SoundDetectorThread.whistleLevel(tone(600, 6000)));
        assertEquals("above the band", 0, SoundDetectorThread.whistleLevel(tone(6000, 6000)));
        assertEquals("too quiet", 0, SoundDetectorThread.whistleLevel(tone(2000, 200)));
        // Noise with a standard deviation of 4000 drowns a 3000 peak tone, while noise of 300 over
        // a 4000 peak tone still counts.
        assertEquals("drowned in noise", 0, SoundDetectorThread.whistleLevel(withNoise(tone(2000, 3000), 4000)));
        assertEquals("silence", 0, SoundDetectorThread.whistleLevel(new short[RecorderThread.FRAME_SIZE]));

        // A voiced sound: a 180 Hz fundamental with its harmonics up into the band.
        short[] voice = new short[RecorderThread.FRAME_SIZE];
        for (int harmonic = 1; harmonic <= 20; harmonic++) {
            // The harmonics run from 180 to 3600 Hz at amplitude 3000/h, so several fall inside
            // the band; the sound is still broad, not one narrow tone.
            short[] partial = tone(180 * harmonic, 3000.0 / harmonic);
            for (int i = 0; i < voice.length; i++) {
                voice[i] += partial[i];
            }
        }
        assertEquals("speech", 0, SoundDetectorThread.whistleLevel(voice));
    }
}
