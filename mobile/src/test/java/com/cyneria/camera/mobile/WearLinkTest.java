/*
 * Tests the link between the phone app and a FakeWatch. A new FakeWatch is created before each
 * test and disconnected after it. startConnected() waits until the parameters message arrives, and
 * idle() lets queued messages be delivered before the assertions. Messages from the watch are
 * checked to act like the on-screen controls, to get answered with parameters, or to start or
 * finish the app.
 */
package com.cyneria.camera.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.wearable.DataMap;
import com.cyneria.camera.mobile.services.DataLayerListenerService;
import com.cyneria.camera.mobile.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class WearLinkTest extends CameraTestBase {

    private FakeWatch watch;

    @Before
    public void connectWatch() {
        watch = new FakeWatch();
    }

    @After
    public void disconnectWatch() {
        watch.client.disconnect();
    }

    private void startConnected() throws Exception {
        startCamera();
        // The parameters message is treated as the sign that the start-up exchange is finished.
        await(() -> watch.paths().contains("/cam/WHISTLE_CAM_CAMERA_PARAMETERS"));
    }

    @Test
    public void startSendsStartAppAndTheFiveParameters() throws Exception {
        startConnected();

        // START_APP has to be the first message the watch receives.
        assertEquals("/cam/WHISTLE_CAM_START_APP", watch.paths().get(0));
        DataMap parameters = watch.lastParameters();
        // These are the defaults the other tests start from: flash 0, continuous focus, sound on,
        // back lens and photo mode.
        assertEquals(0, parameters.getInt("PARAMETER_FLASH_MODE"));
        assertTrue(parameters.getBoolean("PARAMETER_FOCUS_MODE"));
        assertFalse(parameters.getBoolean("PARAMETER_SILENT_MODE"));
        assertTrue(parameters.getBoolean("PARAMETER_CAMERA_FACING_BACK"));
        assertFalse(parameters.getBoolean("PARAMETER_VIDEO_MODE"));

        // The activity is torn down by hand here and the controller cleared; idle() then delivers
        // the STOP_APP that teardown sends.
        controller.pause().stop().destroy();
        controller = null;
        idle();
        assertTrue(watch.paths().contains("/cam/WHISTLE_CAM_STOP_APP"));
    }

    @Test
    public void shootFromTheWatchTakesAPhoto() throws Exception {
        startConnected();

        watch.send("/cam/WHISTLE_CAM_SHOOT", new byte[0]);
        idle();

        assertEquals(1, captures.size());
    }

    @Test
    public void aParametersRequestIsAnsweredWithTheParameters() throws Exception {
        startConnected();
        // Clearing the earlier messages makes the reply the only one counted by size() == 1.
        watch.messages.clear();

        // The request carries a null payload, unlike the empty arrays used for the other commands.
        watch.send("/cam/camera_parameters", null);
        idle();

        assertEquals(1, watch.paths().size());
        assertTrue(watch.lastParameters().getBoolean("PARAMETER_CAMERA_FACING_BACK"));
    }

    @Test
    public void parameterChangesFromTheWatchActLikeTheControlsAndSendTheNewParameters() throws Exception {
        startConnected();

        watch.sendParameterChange("PARAMETER_SILENT_MODE");
        idle();
        assertTrue(PreferencesUtils.isSilentMode());
        assertTrue(watch.lastParameters().getBoolean("PARAMETER_SILENT_MODE"));

        watch.sendParameterChange("PARAMETER_FLASH_MODE");
        idle();
        // One flash change moves the mode from 0 to 3, the same first step as a click on the flash
        // button.
        assertEquals(3, watch.lastParameters().getInt("PARAMETER_FLASH_MODE"));

        watch.sendParameterChange("PARAMETER_VIDEO_MODE");
        idle();
        assertTrue(cameraFragment() instanceof VideoFragment);
        assertTrue(watch.lastParameters().getBoolean("PARAMETER_VIDEO_MODE"));
    }

    @Test
    public void stopAppFromTheWatchFinishesWithoutEcho() throws Exception {
        startConnected();

        watch.send("/cam/WHISTLE_CAM_STOP_APP", new byte[0]);
        idle();
        // STOP_APP comes from the watch, so tearing the activity down must not send STOP_APP back.
        controller.pause().stop().destroy();
        controller = null;

        assertTrue(activity.isFinishing());
        assertFalse(watch.paths().contains("/cam/WHISTLE_CAM_STOP_APP"));
    }

    @Test
    public void listenerServiceStartsTheCameraOnStartAppOnly() {
        // The service is created with no activity running, so only its own handling of the
        // messages can start one.
        ServiceController<DataLayerListenerService> service = Robolectric.buildService(DataLayerListenerService.class).create();
        try {
            watch.send("/cam/WHISTLE_CAM_SHOOT", new byte[0]);
            idle();
            // getNextStartedActivity() returns null here because SHOOT alone starts no activity.
            assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

            watch.send("/cam/WHISTLE_CAM_START_APP", new byte[0]);
            idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
            // The START_FROM_WEAR extra tells the activity it was opened from the watch.
            assertTrue(started.getBooleanExtra("START_FROM_WEAR", false));
        } finally {
            service.destroy();
        }
    }
}
