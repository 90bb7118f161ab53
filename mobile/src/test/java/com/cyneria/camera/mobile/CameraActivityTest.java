package com.cyneria.camera.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.cyneria.camera.R;

import org.junit.Test;

public class CameraActivityTest extends CameraTestBase {

    @Test
    public void startOpensSavedModeFragmentAndPreviewsTheBackCamera() {
        startCamera();

        assertTrue(cameraFragment() instanceof PhotoFragment);
        assertEquals(1, cameraFragment().mCharacteristics.get(android.hardware.camera2.CameraCharacteristics.LENS_FACING).intValue());
        assertTrue(cameraFragment().mCaptureSession != null);
        // The hint blinked once and hid itself.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_blinking_text).getVisibility());
        assertEquals(R.drawable.ic_mute_off, shadowOf(((ImageView) activity.findViewById(R.id.mute_button)).getDrawable()).getCreatedFromResId());
    }
}
