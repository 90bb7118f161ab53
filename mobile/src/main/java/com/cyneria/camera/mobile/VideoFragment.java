/*
 * Turns the shutter into a record toggle on top of the shared preview. startRecording prepares a
 * MediaRecorder and restarts the session with the preview and recorder surfaces repeating under
 * TEMPLATE_RECORD. The recorder starts, the timer begins and the watch is told only once that
 * session is configured. stopRecording undoes this, and shoot then restores a preview-only
 * session.
 */
package com.cyneria.camera.mobile;

import android.hardware.camera2.CameraDevice;
import android.media.MediaRecorder;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyneria.camera.R;
import com.cyneria.camera.mobile.utils.LogTag;
import com.cyneria.camera.mobile.utils.VideoUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

/**
 * Video mode: the shutter starts recording into VideoUtils.getVideoName() with a timer of whole
 * seconds, and the next shot stops it; the watch hears of both.
 */
public class VideoFragment extends BaseCameraFragment {

    @BindView(R.id.shoot_button)
    AppCompatButton mShootButton;

    @BindView(R.id.timer_container)
    LinearLayout mTimerContainer;

    @BindView(R.id.timer_text)
    TextView mTimerText;

    private final Runnable mTimerTick = new Runnable() {
        @Override
        public void run() {
            // Counts whole seconds by integer division, so 2,500 ms since the start shows 2; it
            // reposts itself every second until stopRecording removes it.
            mTimerText.setText(String.valueOf((System.currentTimeMillis() - mRecordStartTime) / 1000));
            mHandler.postDelayed(this, 1000);
        }
    };

    MediaRecorder mMediaRecorder;

    private boolean mRecording;

    private long mRecordStartTime;

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    @OnClick(R.id.shoot_button)
    public void shoot() {
        // There are three states: a running recording stops, and with no recorder one starts. A
        // recorder that exists but is not recording yet, while its session is configuring, makes
        // the tap a no-op so no second recorder is made.
        if (mRecording) {
            stopRecording();
            // The recording session included the released recorder's surface, so a preview-only
            // session is built again.
            startPreview();
        } else if (mMediaRecorder == null) {
            startRecording();
        }
    }

    @Override
    public void onPause() {
        // Stopped before super.onPause closes the session and device, and no new preview starts
        // since the camera is closing.
        if (mRecording) {
            stopRecording();
        }
        super.onPause();
    }

    private void startRecording() {
        if (mCameraDevice == null) {
            return;
        }
        mMediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: sources, then output format, then file and encoding
            // settings, then prepare.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setOutputFile(VideoUtils.getVideoName(getContext()));
            // 10,000,000 bits per second at 30 frames per second, sized to the TextureView.
            mMediaRecorder.setVideoEncodingBitRate(10000000);
            mMediaRecorder.setVideoFrameRate(30);
            mMediaRecorder.setVideoSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.prepare();
        } catch (IOException e) {
            Log.e(LogTag.TAG, "Cannot prepare the recorder", e);
            // Released and nulled so the next shoot can try again.
            mMediaRecorder.release();
            mMediaRecorder = null;
            return;
        }
        // Both surfaces repeat, so the preview keeps showing while the recorder receives frames.
        startSession(CameraDevice.TEMPLATE_RECORD, Arrays.asList(getPreviewSurface(), mMediaRecorder.getSurface()),
                Collections.<Surface>emptyList(), new Runnable() {
                    @Override
                    public void run() {
                        mMediaRecorder.start();
                        mRecording = true;
                        mRecordStartTime = System.currentTimeMillis();
                        mTimerContainer.setVisibility(View.VISIBLE);
                        mTimerTick.run();
                        mainControl.sendVideoRecordingStatusToWearable(true);
                    }
                });
    }

    private void stopRecording() {
        // The flag is cleared and the tick removed first, so the timer stops before the recorder
        // is released.
        mRecording = false;
        mHandler.removeCallbacks(mTimerTick);
        mTimerContainer.setVisibility(View.GONE);
        mMediaRecorder.stop();
        mMediaRecorder.release();
        mMediaRecorder = null;
        mainControl.sendVideoRecordingStatusToWearable(false);
    }
}
