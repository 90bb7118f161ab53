/*
 * Runs the Camera2 preview that the photo and video modes build on. onResume opens the camera
 * right away, or from the surface listener when the TextureView's surface is not ready yet.
 * onOpened then calls startPreview, which subclasses override to add their own surfaces.
 * startSession remembers the template and repeating targets of the last configured session, so a
 * flash or focus change can rebuild the same repeating request through updatePreview. The preview
 * texture, its size and the open device are shared state that subclasses read, and onPause
 * releases the device and session.
 */
package com.cyneria.camera.mobile;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyneria.camera.R;
import com.cyneria.camera.mobile.utils.BaseConstants;
import com.cyneria.camera.mobile.utils.LogTag;
import com.cyneria.camera.mobile.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Camera2 preview shared by the photo and video fragments: opens the camera whose LENS_FACING
 * equals PreferencesUtils.getCameraId() once the TextureView is available, previews on it, and
 * closes it when paused. Every camera callback comes back on the UI thread.
 */
public abstract class BaseCameraFragment extends Fragment implements CameraControl {

    @BindView(R.id.texture)
    TextureView mTextureView;

    @BindView(R.id.switch_camera_button)
    ImageView mSwitchCameraButton;

    protected MainControl mainControl;
    protected CameraDevice mCameraDevice;
    protected CameraCaptureSession mCaptureSession;
    protected CameraCharacteristics mCharacteristics;
    protected Size mPreviewSize;
    private SurfaceTexture mPreviewTexture;
    private Unbinder mUnbinder;
    /**
     * Bound to the main looper, so any camera, session or timer callback given this handler runs
     * on the UI thread and may touch views.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * These are saved in onConfigured so that updatePreview can reissue the same request with new
     * settings; during a recording this keeps the recorder's surface among the targets.
     */
    private int mRepeatingTemplate;
    private List<Surface> mRepeatingTargets;

    private final TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            openCamera(texture, width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    };

    private final CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice cameraDevice) {
            mCameraDevice = cameraDevice;
            startPreview();
        }

        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            // The device is closed and forgotten, so later startSession and onConfigured calls see
            // null and stop.
            cameraDevice.close();
            mCameraDevice = null;
        }

        @Override
        public void onError(CameraDevice cameraDevice, int error) {
            Log.e(LogTag.TAG, "Camera error " + error);
            // Any error code is treated as a lost device, and nothing reopens the camera until the
            // next onResume or camera switch.
            onDisconnected(cameraDevice);
        }
    };

    /** The fragment's layout, holding the views its ViewBinding looks up. */
    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement MainControl, or this cast throws ClassCastException
        // when the fragment is attached.
        mainControl = (MainControl) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // Icons are set right after binding, so they show the saved settings before the camera
        // opens.
        setControls();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the texture already exists, as after a pause that kept the view, no availability
        // callback will come, so the camera is opened directly; otherwise the listener opens it
        // once the surface appears.
        if (mTextureView.isAvailable()) {
            openCamera(mTextureView.getSurfaceTexture(), mTextureView.getWidth(), mTextureView.getHeight());
        } else {
            mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
        }
    }

    @Override
    public void onPause() {
        closeCamera();
        super.onPause();
    }

    private void openCamera(SurfaceTexture texture, int width, int height) {
        mPreviewTexture = texture;
        // The preview size is the TextureView's size in pixels; it sizes the preview buffer, the
        // fallback picture size and the video size.
        mPreviewSize = new Size(width, height);
        openCamera();
    }

    private void openCamera() {
        CameraManager manager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // LENS_FACING is compared with the stored id, so the stored value must be a
                // LENS_FACING constant; back-facing is 1, so a stored 1 picks the first
                // back-facing camera. When no camera matches, nothing opens and nothing is logged.
                if (facing != null && facing == PreferencesUtils.getCameraId()) {
                    mCharacteristics = characteristics;
                    manager.openCamera(cameraId, mStateCallback, mHandler);
                    return;
                }
            }
        } catch (CameraAccessException | SecurityException e) {
            Log.e(LogTag.TAG, "Cannot open the camera", e);
        }
    }

    protected void closeCamera() {
        if (mCaptureSession != null) {
            mCaptureSession.close();
            mCaptureSession = null;
        }
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
    }

    /** The preview's surface, sized to the TextureView. */
    protected Surface getPreviewSurface() {
        mPreviewTexture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
        return new Surface(mPreviewTexture);
    }

    /** Starts the preview session; the photo fragment adds its ImageReader's surface. */
    protected void startPreview() {
        startSession(CameraDevice.TEMPLATE_PREVIEW, Collections.singletonList(getPreviewSurface()),
                Collections.<Surface>emptyList(), null);
    }

    /**
     * Opens a capture session on the repeating targets and the other surfaces, and repeats a
     * request of the template on the repeating targets; then runs onStarted.
     */
    protected void startSession(final int template, final List<Surface> repeatingTargets,
                                List<Surface> otherSurfaces, final Runnable onStarted) {
        // Does nothing when the camera is not open, for example after a pause or a device error.
        if (mCameraDevice == null) {
            return;
        }
        // The session gets every surface, but only the repeating targets receive the repeated
        // request; the others wait for single captures.
        List<Surface> surfaces = new ArrayList<>(repeatingTargets);
        surfaces.addAll(otherSurfaces);
        try {
            // The old session is closed and nulled first, so updatePreview and shoot see no
            // session until the new one is configured.
            if (mCaptureSession != null) {
                mCaptureSession.close();
                mCaptureSession = null;
            }
            mCameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    // The camera may have closed while the session was being configured, and the
                    // late session is then ignored.
                    if (mCameraDevice == null) {
                        return;
                    }
                    mCaptureSession = session;
                    mRepeatingTemplate = template;
                    mRepeatingTargets = repeatingTargets;
                    // The repeating request starts before onStarted runs, so a recorder started
                    // there already has frames coming.
                    updatePreview();
                    if (onStarted != null) {
                        onStarted.run();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    Log.e(LogTag.TAG, "Camera session failed");
                }
            }, mHandler);
        } catch (CameraAccessException e) {
            Log.e(LogTag.TAG, "Cannot start the camera session", e);
        }
    }

    /** Repeats the session's request with the saved flash and focus modes. */
    protected void updatePreview() {
        // Before the first session, a settings change only updates the preferences, and the next
        // session reads them.
        if (mCaptureSession == null) {
            return;
        }
        try {
            // Replacing the repeating request applies the new flash and focus at once, with no
            // capture callback or handler.
            mCaptureSession.setRepeatingRequest(buildRequest(mRepeatingTemplate, mRepeatingTargets), null, null);
        } catch (CameraAccessException e) {
            Log.e(LogTag.TAG, "Cannot update the preview", e);
        }
    }

    /**
     * A request to the targets with the saved modes: the flash mode is the auto-exposure mode
     * (off is auto-exposure without flash), and the focus is continuous or fixed.
     */
    protected CaptureRequest buildRequest(int template, List<Surface> targets) throws CameraAccessException {
        CaptureRequest.Builder builder = mCameraDevice.createCaptureRequest(template);
        for (Surface target : targets) {
            builder.addTarget(target);
        }
        int flashMode = PreferencesUtils.getFlashMode();
        // FLASH_OFF becomes plain auto-exposure, and any other stored value is passed straight
        // through, so FLASH_ON and FLASH_AUTO must equal CONTROL_AE_MODE constants.
        builder.set(CaptureRequest.CONTROL_AE_MODE,
                flashMode == BaseConstants.FLASH_OFF ? CaptureRequest.CONTROL_AE_MODE_ON : flashMode);
        // Example: auto focus with TEMPLATE_RECORD gives CONTINUOUS_VIDEO, and with
        // TEMPLATE_PREVIEW or TEMPLATE_STILL_CAPTURE it gives CONTINUOUS_PICTURE; manual focus
        // gives OFF for every template.
        builder.set(CaptureRequest.CONTROL_AF_MODE, PreferencesUtils.isFocusModeAuto()
                ? (template == CameraDevice.TEMPLATE_RECORD ? CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO
                : CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                : CaptureRequest.CONTROL_AF_MODE_OFF);
        return builder.build();
    }

    /** Shows the saved settings on the fragment's controls. */
    protected void setControls() {
    }

    @Override
    public void onFlashClicked() {
        PreferencesUtils.toggleFlashMode();
        onParameterChanged();
    }

    @Override
    public void onFocusClicked() {
        PreferencesUtils.toggleFocusModeAuto();
        onParameterChanged();
    }

    private void onParameterChanged() {
        // Icons, the live request and the watch are refreshed in that order, each from the already
        // toggled preference.
        setControls();
        updatePreview();
        mainControl.sendCameraParametersToWearable();
    }

    @Override
    @OnClick(R.id.switch_camera_button)
    public void onSwitchCameraClicked() {
        PreferencesUtils.toggleCamera();
        // Before the preview's surface is known, openCamera reads the toggled preference when it is.
        if (mPreviewTexture != null) {
            // The saved texture and size are reused, and only the lens changes.
            closeCamera();
            openCamera();
        }
        mainControl.sendCameraParametersToWearable();
    }

    public void onSwitchModeClicked() {
        mainControl.onSwitchModeClicked();
    }
}
