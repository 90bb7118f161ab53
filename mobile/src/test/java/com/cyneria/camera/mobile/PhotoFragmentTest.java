/*
 * Tests the photo screen under Robolectric. Each test starts the camera through CameraTestBase,
 * then works the controls by click() or calls activity.shoot() directly. It then checks the
 * capture requests collected in captures, the saved file, the preferences, the button icons and
 * what reached a FakeWatch. The flash and focus checks assume the starting state that WearLinkTest
 * asserts: flash mode 0 and focus true.
 */
package com.cyneria.camera.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.media.MediaActionSound;
import android.widget.ImageView;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataMapItem;
import com.cyneria.camera.R;
import com.cyneria.camera.mobile.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaActionSound;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class PhotoFragmentTest extends CameraTestBase {

    @Test
    public void shutterSavesTheCameraJpegPlaysTheSoundAndSendsTheThumbnailToTheWatch() throws Exception {
        // The watch is disconnected in the finally block, so it is released even when an assertion
        // or await fails.
        final FakeWatch watch = new FakeWatch();
        try {
            startCamera();
            click(R.id.shoot_button);

            // Waiting for the length to equal jpeg.length, and not just for the file to appear,
            // keeps the byte comparison from reading a file that is still being written.
            await(() -> App.getImageDir().listFiles().length == 1 && App.getImageDir().listFiles()[0].length() == jpeg.length);
            File picture = App.getImageDir().listFiles()[0];
            // The file name is passed as the assertion message, so a failure shows the actual
            // name.
            assertTrue(picture.getName(), picture.getName().matches("IMG_\\d+\\.jpg"));
            assertArrayEquals(jpeg, Files.readAllBytes(picture.toPath()));
            assertEquals(1, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));

            // The thumbnail reaches the watch asynchronously, so the test waits for the first data
            // event before reading it.
            await(() -> !watch.dataEvents.isEmpty());
            DataEvent event = watch.dataEvents.get(0);
            assertEquals("/cam/image", event.getDataItem().getUri().getPath());
            // Only a non-empty asset is required, because the thumbnail is not expected to equal
            // the saved jpeg.
            assertTrue(DataMapItem.fromDataItem(event.getDataItem()).getDataMap().getAsset("PICTURE_KEY").getData().length > 0);
        } finally {
            watch.client.disconnect();
        }
    }

    @Test
    public void silentModeTakesThePictureWithoutTheShutterSound() {
        // Toggling before startCamera means the camera opens already silent; this assumes silent
        // mode starts off.
        PreferencesUtils.toggleSilentMode();
        startCamera();

        // shoot() is called directly, and captures is checked right after it without an await.
        activity.shoot();

        assertEquals(1, captures.size());
        assertEquals(0, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));
    }

    @Test
    public void flashCyclesOffOnAutoAndTheNextCaptureCarriesIt() {
        startCamera();
        int[] expectedAeModes = {CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH,
                CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH, CaptureRequest.CONTROL_AE_MODE_ON};
        int[] expectedIcons = {R.drawable.ic_flash_on, R.drawable.ic_flash_auto, R.drawable.ic_flash_off};
        // The modes cycle from 0 to 3, then 2, then back to 0. For example, at i = 0 the click
        // sets mode 3, the shot carries ON_ALWAYS_FLASH and the icon becomes ic_flash_on.
        int[] expectedModes = {3, 2, 0};

        for (int i = 0; i < 3; i++) {
            click(R.id.flash_button);
            activity.shoot();

            assertEquals(expectedModes[i], PreferencesUtils.getFlashMode());
            // captures.get(i) relies on each shoot() adding exactly one capture request.
            assertEquals(expectedAeModes[i], captures.get(i).get(CaptureRequest.CONTROL_AE_MODE).intValue());
            assertEquals(expectedIcons[i], iconOf(R.id.flash_button));
        }
    }

    @Test
    public void focusTogglesBetweenContinuousAndFixed() {
        startCamera();
        activity.shoot();
        click(R.id.focus_button);
        activity.shoot();

        // The first shot uses the default continuous-picture focus; the shot after the toggle has
        // autofocus off.
        assertEquals(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE, captures.get(0).get(CaptureRequest.CONTROL_AF_MODE).intValue());
        assertEquals(CaptureRequest.CONTROL_AF_MODE_OFF, captures.get(1).get(CaptureRequest.CONTROL_AF_MODE).intValue());
        assertEquals(R.drawable.ic_focus_manual, iconOf(R.id.focus_button));
    }

    @Test
    public void switchCameraOpensTheOtherLensAlsoWhenTappedBeforeThePreviewIsAvailable() {
        startCamera();

        click(R.id.switch_camera_button);

        // One switch from the default lens gives saved id 0 and a front-facing lens, so in this
        // setup id 0 is the front camera.
        assertEquals(0, PreferencesUtils.getCameraId());
        assertEquals(CameraCharacteristics.LENS_FACING_FRONT,
                cameraFragment().mCharacteristics.get(CameraCharacteristics.LENS_FACING).intValue());
        assertTrue(cameraFragment().mCaptureSession != null);

        // After a mode switch the new fragment's TextureView is not available yet.
        click(R.id.switch_mode_button);
        // This switch happens before any surface exists, so it must be applied once showPreview()
        // makes the preview available; a non-null session confirms the back lens opened.
        click(R.id.switch_camera_button);
        showPreview();

        assertEquals(CameraCharacteristics.LENS_FACING_BACK,
                cameraFragment().mCharacteristics.get(CameraCharacteristics.LENS_FACING).intValue());
        assertTrue(cameraFragment().mCaptureSession != null);
    }

    @Test
    public void muteFlipsTheIconAndShowsTheToast() {
        startCamera();

        click(R.id.mute_button);

        assertTrue(PreferencesUtils.isSilentMode());
        assertEquals(R.drawable.ic_mute_on, iconOf(R.id.mute_button));
        assertEquals(activity.getString(R.string.silent_mode_on), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the resource id that the button's drawable was created from, as recorded by
     * Robolectric's shadow.
     */
    private int iconOf(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
