/*
 * Tests video mode and the switch between modes. toggleVideoMode() before startCamera makes the
 * activity open on a VideoFragment. The first shoot click starts the MediaRecorder, writing an
 * IMG_<digits>.mp4 into the image directory, and shows the timer at "0". The second click releases
 * the recorder, hides the timer and sends the stopped message to the watch.
 */
package com.cyneria.camera.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.view.View;

import com.cyneria.camera.R;
import com.cyneria.camera.mobile.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.util.Arrays;

public class VideoFragmentTest extends CameraTestBase {

    @Test
    public void shootStartsThenStopsRecordingWithTheTimerAndTellsTheWatch() throws Exception {
        PreferencesUtils.toggleVideoMode();
        final FakeWatch watch = new FakeWatch();
        try {
            startCamera();
            VideoFragment fragment = (VideoFragment) cameraFragment();
            // Recording starts only after the parameters message has arrived, so the watch link is
            // up before the start and stop messages are sent.
            await(() -> watch.paths().contains("/cam/WHISTLE_CAM_CAMERA_PARAMETERS"));

            click(R.id.shoot_button);
            // The recorder is kept in a local variable so its state can still be read on the same
            // object after the second click.
            MediaRecorder recorder = fragment.mMediaRecorder;
            assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
            File output = new File(shadowOf(recorder).getOutputPath());
            assertEquals(App.getImageDir(), output.getParentFile());
            assertTrue(output.getName(), output.getName().matches("IMG_\\d+\\.mp4"));
            assertEquals(View.VISIBLE, fragment.mTimerContainer.getVisibility());
            assertEquals("0", fragment.mTimerText.getText().toString());

            click(R.id.shoot_button);
            assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
            assertEquals(View.GONE, fragment.mTimerContainer.getVisibility());
            await(() -> watch.paths().contains("/cam/WHISTLE_CAM_VIDEO_RECORDING_STOPPED"));
            // containsAll checks that both messages arrived, but not their order.
            assertTrue(watch.paths().containsAll(Arrays.asList("/cam/WHISTLE_CAM_VIDEO_RECORDING_STARTED",
                    "/cam/WHISTLE_CAM_VIDEO_RECORDING_STOPPED")));
        } finally {
            watch.client.disconnect();
        }
    }

    @Test
    public void switchModeSwapsTheFragmentAndFlipsTheSavedMode() {
        startCamera();

        // Each click both swaps the fragment and flips the saved mode; the second click checks the
        // way back.
        click(R.id.switch_mode_button);
        assertTrue(cameraFragment() instanceof VideoFragment);
        assertTrue(PreferencesUtils.isVideoMode());

        click(R.id.switch_mode_button);
        assertTrue(cameraFragment() instanceof PhotoFragment);
        assertEquals(false, PreferencesUtils.isVideoMode());
    }
}
