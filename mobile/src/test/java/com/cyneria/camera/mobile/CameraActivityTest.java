/*
 * Robolectric tests of CameraActivity that run on CameraTestBase's fake back and front cameras.
 * Each test starts the camera screen with its preview, then checks the state or the intent that a
 * click leaves. A started activity is not launched. The shadow records it, and
 * getNextStartedActivity hands it back in order.
 */
package com.cyneria.camera.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.cyneria.camera.R;
import com.cyneria.camera.mobile.gallery.GalleryActivity;

import org.junit.Test;

public class CameraActivityTest extends CameraTestBase {

    @Test
    public void startOpensSavedModeFragmentAndPreviewsTheBackCamera() {
        startCamera();

        assertTrue(cameraFragment() instanceof PhotoFragment);
        // In camera2, LENS_FACING 1 is LENS_FACING_BACK, so the preview is on the back camera.
        assertEquals(1, cameraFragment().mCharacteristics.get(android.hardware.camera2.CameraCharacteristics.LENS_FACING).intValue());
        // A non-null session shows that the preview's capture session was set up after
        // showPreview.
        assertTrue(cameraFragment().mCaptureSession != null);
        // The hint blinked once and hid itself.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_blinking_text).getVisibility());
        assertEquals(R.drawable.ic_mute_off, shadowOf(((ImageView) activity.findViewById(R.id.mute_button)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareAndRateStartTheirIntentsToTheInstalledAppsStorePage() {
        startCamera();
        // Built from the running package name, so it follows whatever application id the tests run
        // under.
        String storePage = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();

        click(R.id.button_share);
        // The share click starts a wrapper intent, such as a chooser, that carries the ACTION_SEND
        // intent in EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(storePage));

        click(R.id.button_rate_google_play);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(storePage, rate.getDataString());
    }

    @Test
    public void galleryButtonOpensTheGallery() {
        startCamera();

        click(R.id.gallery_button);

        // Only the target class is checked, not extras or flags.
        assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
