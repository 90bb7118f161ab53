/*
 * Adds still capture to the shared preview. startPreview builds a JPEG ImageReader at the largest
 * size the camera offers and configures it alongside the preview, which alone repeats. shoot then
 * sends one still request to the reader, and each image that arrives is handed to a thread pool
 * for saving. closeCamera releases the reader after the session and device.
 */
package com.cyneria.camera.mobile;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.media.MediaActionSound;
import android.os.AsyncTask;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.util.Size;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyneria.camera.R;
import com.cyneria.camera.mobile.utils.BaseConstants;
import com.cyneria.camera.mobile.utils.ImageUtils;
import com.cyneria.camera.mobile.utils.LogTag;
import com.cyneria.camera.mobile.utils.PreferencesUtils;

import java.util.Collections;

/**
 * Photo mode: the shutter captures a still JPEG, which ImageUtils.ImageSaver stores and sends to
 * the watch on a background thread.
 */
public class PhotoFragment extends BaseCameraFragment {

    @BindView(R.id.shoot_button)
    AppCompatButton mShootButton;

    @BindView(R.id.flash_button)
    ImageView mButtonFlash;

    @BindView(R.id.focus_button)
    ImageView mButtonFocus;

    private final MediaActionSound mSound = new MediaActionSound();

    private ImageReader mImageReader;

    public static PhotoFragment newInstance() {
        return new PhotoFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo;
    }

    /**
     * The still pictures come at the camera's largest JPEG size, or at the preview's size when the
     * camera lists none.
     */
    @Override
    protected void startPreview() {
        Size size = mPreviewSize;
        // Area decides: the preview size is the starting value, and a JPEG size replaces it only
        // when strictly larger. Example: with a 1080x1920 preview (2,073,600 pixels) and JPEG
        // sizes 4032x3024 (12,192,768) and 1920x1080 (2,073,600), the result is 4032x3024; with
        // only 1280x720 offered, the preview size stays.
        StreamConfigurationMap map = mCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (map != null) {
            for (Size jpegSize : map.getOutputSizes(ImageFormat.JPEG)) {
                if (jpegSize.getWidth() * jpegSize.getHeight() > size.getWidth() * size.getHeight()) {
                    size = jpegSize;
                }
            }
        }
        // Holds at most two images at a time, and a new reader is made each time the session is
        // started.
        mImageReader = ImageReader.newInstance(size.getWidth(), size.getHeight(), ImageFormat.JPEG, 2);
        // With a null handler the listener runs on this thread's looper, which is the main one
        // here, so the save is moved to AsyncTask's shared pool.
        mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new ImageUtils.ImageSaver(mainControl, reader.acquireNextImage()));
            }
        }, null);
        // The reader's surface is configured but left out of the repeating request, so it gets
        // frames only from shoot.
        startSession(CameraDevice.TEMPLATE_PREVIEW, Collections.singletonList(getPreviewSurface()),
                Collections.singletonList(mImageReader.getSurface()), null);
    }

    @Override
    protected void closeCamera() {
        // The session and device close before the reader whose surface they use.
        super.closeCamera();
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
    }

    @OnClick(R.id.shoot_button)
    void onShootButtonClicked() {
        shoot();
    }

    /**
     * Captures one still picture with the saved flash and focus modes; the shutter sound plays
     * unless silent mode is on.
     */
    @Override
    public void shoot() {
        // Does nothing until the session is configured, so an early shutter or watch trigger is
        // dropped without notice.
        if (mCaptureSession == null) {
            return;
        }
        try {
            // Targets only the reader, not the preview, with no callback; the picture reaches the
            // reader listener set in startPreview.
            mCaptureSession.capture(buildRequest(CameraDevice.TEMPLATE_STILL_CAPTURE,
                    Collections.singletonList(mImageReader.getSurface())), null, null);
            if (!PreferencesUtils.isSilentMode()) {
                mSound.play(MediaActionSound.SHUTTER_CLICK);
            }
        } catch (CameraAccessException e) {
            Log.e(LogTag.TAG, "Cannot take the picture", e);
        }
    }

    @Override
    protected void setControls() {
        // FLASH_ON and FLASH_AUTO get their own icons, while FLASH_OFF and any other stored value
        // show the off icon.
        switch (PreferencesUtils.getFlashMode()) {
            case BaseConstants.FLASH_ON:
                mButtonFlash.setImageResource(R.drawable.ic_flash_on);
                break;
            case BaseConstants.FLASH_AUTO:
                mButtonFlash.setImageResource(R.drawable.ic_flash_auto);
                break;
            default:
                mButtonFlash.setImageResource(R.drawable.ic_flash_off);
                break;
        }
        mButtonFocus.setImageResource(PreferencesUtils.isFocusModeAuto() ? R.drawable.ic_focus_auto : R.drawable.ic_focus_manual);
    }
}
