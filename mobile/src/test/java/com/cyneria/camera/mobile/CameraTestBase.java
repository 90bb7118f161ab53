package com.cyneria.camera.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Surface;

import com.cyneria.camera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Plays the phone's devices for the tests: a back and a front camera whose captures give the
 * JPEG bytes in {@link #jpeg}, the display that makes the TextureView available, and a
 * microphone that plays {@link #sound} in real time (silence by default).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraTestBase.ShadowCaptureSession.class, CameraTestBase.ShadowJpegImage.class})
public abstract class CameraTestBase {

    /** The bytes that the camera's pictures hold: a small JPEG. */
    static final byte[] jpeg = smallJpeg();
    /** The still-capture requests that the camera got. */
    static final List<CaptureRequest> captures = new ArrayList<>();
    /** The microphone's samples by index from the start of play(), at 44100 Hz; null is silence. */
    private static volatile SampleSource sound;
    private static final AtomicLong played = new AtomicLong();

    interface SampleSource {
        short sample(long index);
    }

    ActivityController<CameraActivity> controller;
    CameraActivity activity;

    @Before
    public void setUpDevices() {
        captures.clear();
        sound = null;
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK));
        shadowOf(manager).addCamera("1", camera(CameraCharacteristics.LENS_FACING_FRONT));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(Math.max(1, size * 1000L / 44100));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                SampleSource source = sound;
                long start = played.getAndAdd(size);
                for (int i = 0; i < size; i++) {
                    data[offset + i] = source == null ? 0 : source.sample(start + i);
                }
                return size;
            }
        });
    }

    /** The microphone plays the source from its first sample on. */
    static void play(SampleSource source) {
        sound = null;
        played.set(0);
        sound = source;
    }

    @After
    public void stopActivity() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static byte[] smallJpeg() {
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(16, 12,
                    java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", bytes);
            return bytes.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static CameraCharacteristics camera(int facing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ((ShadowCameraCharacteristics) org.robolectric.shadow.api.Shadow.extract(characteristics))
                .set(CameraCharacteristics.LENS_FACING, facing);
        return characteristics;
    }

    /** Starts the phone's camera screen and shows its preview, as the launcher and display do. */
    CameraActivity startCamera() {
        controller = Robolectric.buildActivity(CameraActivity.class).setup();
        activity = controller.get();
        showPreview();
        return activity;
    }

    BaseCameraFragment cameraFragment() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return (BaseCameraFragment) fragment;
    }

    /** The display makes the fragment's TextureView available. */
    void showPreview() {
        idle();
        cameraFragment().mTextureView.getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
        idle();
    }

    /** A tap on the view; the looper then runs, which lets the next tap through ButterKnife's debouncing. */
    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as background threads finish. */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("condition not met in time", condition.call());
    }

    /** A capture delivers a frame to each of the request's targets. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
    public static class ShadowCaptureSession extends ShadowCameraCaptureSessionImpl {
        @Override
        @Implementation
        protected int capture(CaptureRequest request, android.hardware.camera2.CameraCaptureSession.CaptureCallback callback,
                              android.os.Handler handler) {
            captures.add(request);
            for (Surface target : request.getTargets()) {
                Canvas canvas = target.lockCanvas(null);
                target.unlockCanvasAndPost(canvas);
            }
            return captures.size();
        }
    }

    /** The camera's images hold the bytes of {@link #jpeg}. */
    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class ShadowJpegImage extends ShadowImageReader.ShadowSurfaceImage {
        @RealObject
        Object image;

        @Implementation
        protected Object nativeCreatePlanes(int numPlanes, int readerFormat, long readerUsage) throws Exception {
            Class<?> imageClass = Class.forName("android.media.ImageReader$SurfaceImage");
            Class<?> planeClass = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
            Object planes = java.lang.reflect.Array.newInstance(planeClass, 1);
            java.lang.reflect.Array.set(planes, 0, ReflectionHelpers.callConstructor(planeClass,
                    ClassParameter.from(imageClass, image), ClassParameter.from(int.class, jpeg.length),
                    ClassParameter.from(int.class, 1), ClassParameter.from(ByteBuffer.class, ByteBuffer.wrap(jpeg))));
            return planes;
        }
    }
}
