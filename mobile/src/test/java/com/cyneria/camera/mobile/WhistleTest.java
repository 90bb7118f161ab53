/*
 * Plays synthetic audio into the running camera through play() and checks that the whistle
 * detector triggers a shot only on a real whistle.
 */
package com.cyneria.camera.mobile;

import static org.junit.Assert.assertEquals;

import com.cyneria.camera.mobile.utils.PreferencesUtils;

import org.junit.Test;

import java.util.Random;

public class WhistleTest extends CameraTestBase {

    /** A 2 kHz whistle for half a second, then silence. */
    private static final SampleSource WHISTLE = new SampleSource() {
        @Override
        public short sample(long index) {
            // At 44100 samples per second, the first 22050 samples last half a second; the peak of
            // 8000 is about a quarter of the 16-bit range.
            return index < 22050 ? (short) (8000 * Math.sin(2 * Math.PI * 2000 * index / 44100.0)) : 0;
        }
    };

    @Test
    public void aWhistleTakesOnePhoto() throws Exception {
        startCamera();
        play(WHISTLE);

        await(() -> captures.size() == 1);
        // Sleeping and then idling gives a second, unwanted trigger time to show, so the assertion
        // proves exactly one capture.
        Thread.sleep(1000);
        idle();
        assertEquals(1, captures.size());
    }

    @Test
    public void aWhistleStartsRecordingInVideoMode() throws Exception {
        PreferencesUtils.toggleVideoMode();
        startCamera();
        play(WHISTLE);

        await(() -> ((VideoFragment) cameraFragment()).mMediaRecorder != null);
    }

    @Test
    public void noiseAndHumTakeNoPhoto() throws Exception {
        startCamera();
        // The fixed seed makes the noise the same on every run.
        final Random random = new Random(1);
        play(new SampleSource() {
            @Override
            public short sample(long index) {
                // Loud noise for a second, then a 100 Hz hum.
                return (short) (index < 44100 ? random.nextGaussian() * 5000
                        : 8000 * Math.sin(2 * Math.PI * 100 * index / 44100.0));
            }
        });

        // The two-second wait covers both the noise and the start of the hum.
        Thread.sleep(2000);
        idle();
        assertEquals(0, captures.size());
    }
}
