/*
 * Phone camera screen that holds either a photo fragment or a video fragment in
 * R.id.fragment_container and passes the camera buttons to it through the CameraControl interface.
 * The fragment type follows the stored video-mode preference at start. After recreation the
 * fragment is found again by its tag, and when the mode changes it is swapped with a card-flip
 * animation. Mute and mode changes are stored through PreferencesUtils, and the current settings
 * are then pushed to a wearable. The share, gallery and rate buttons each log an analytics event
 * before they launch their intent.
 */
package com.cyneria.camera.mobile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.cyneria.camera.R;
import com.cyneria.camera.mobile.gallery.GalleryActivity;
import com.cyneria.camera.mobile.utils.PreferencesUtils;

/**
 * Activity for phone UI
 */
public class BaseCameraActivity extends WearCommsBaseActivity {

    @BindView(R.id.tv_blinking_text)
    TextView mTvBlinkingText;

    @BindView(R.id.mute_button)
    ImageView mButtonMute;

    /**
     * The camera fragment currently shown. Every shoot, flash, focus and switch-camera call goes
     * to it, so this field must be replaced whenever the fragment is.
     */
    private CameraControl mCameraControl;

    private Boolean mVideoMode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);
        //Analytics
        mTracker = App.get().getDefaultTracker();

        // Flags taken from the launching intent; each defaults to false when the extra is missing.
        mStartFromWear = getIntent().getBooleanExtra("START_FROM_WEAR", false);
        mTakePicture = getIntent().getBooleanExtra("INTENT_TAKE_PICTURE", false);

        mVideoMode = PreferencesUtils.isVideoMode();

        // A fragment is created only on a fresh start. After recreation the fragment manager has
        // already restored one, so it is looked up instead, which keeps its restored state.
        if (savedInstanceState == null) {
            mCameraControl = mVideoMode ? VideoFragment.newInstance() : PhotoFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, (Fragment) mCameraControl, "CAMERA_CONTROL_FRAGMENT_TAG")
                    .commit();
        } else {
            // The same string is used as the bundle key and as the fragment tag, and
            // onSaveInstanceState stores the fragment's tag under that key.
            mCameraControl = (CameraControl) getSupportFragmentManager()
                    .findFragmentByTag(savedInstanceState.getString("CAMERA_CONTROL_FRAGMENT_TAG"));
        }

        displayBlinkingText();

        setControls();

    }

    @Override
    public void onSaveInstanceState(Bundle saveInstanceState) {
        if (mCameraControl != null) {
            saveInstanceState.putString("CAMERA_CONTROL_FRAGMENT_TAG", ((Fragment) mCameraControl).getTag());
        }
        super.onSaveInstanceState(saveInstanceState);
    }

    @Override
    public void onSwitchModeClicked() {

        // The preference is flipped before the new fragment is built, so the stored mode matches
        // both the fragment shown and the parameters sent below.
        PreferencesUtils.toggleVideoMode();

        FragmentTransaction transaction;
        // The flip direction depends on the outgoing fragment: going from photo to video flips
        // right, and going from video to photo flips left. The opposite pair is used for back
        // navigation.
        if (mCameraControl instanceof PhotoFragment) {
            mCameraControl = VideoFragment.newInstance();
            transaction = getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                            R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        } else {
            mCameraControl = PhotoFragment.newInstance();
            transaction = getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.card_flip_left_in, R.animator.card_flip_left_out,
                            R.animator.card_flip_right_in, R.animator.card_flip_right_out);
        }

        transaction.replace(R.id.fragment_container, (Fragment) mCameraControl, "CAMERA_CONTROL_FRAGMENT_TAG").commit();

        // Sent after the toggle, so the wearable receives the new video mode.
        sendCameraParametersToWearable();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Display info blinking TextView when application starts
     */
    protected void displayBlinkingText() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.blink);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                // Hiding the text when the animation ends keeps the hint on screen only while the
                // animation runs.
                mTvBlinkingText.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });
        mTvBlinkingText.setVisibility(View.VISIBLE);
        mTvBlinkingText.startAnimation(anim);
    }


    private void setControls() {
        // The icon shows the stored silent-mode flag; this is called again after each toggle.
        mButtonMute.setImageResource(PreferencesUtils.isSilentMode() ? R.drawable.ic_mute_on : R.drawable.ic_mute_off);
    }


    @OnClick(R.id.button_share)
    public void onShareClicked() {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("CONFIGURATION")
                .setAction("SHARE")
                .build());
        // Plain-text share chooser whose subject, body and title all come from string resources.
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_share_subject));
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.app_share_body));
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.app_share_title)));
    }


    @OnClick(R.id.gallery_button)
    public void onGalleryClicked() {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("GALLERY")
                .setAction("GALLERY_CLICK")
                .build());
        Intent galleryIntent = new Intent(this, GalleryActivity.class);
        startActivity(galleryIntent);
    }

    @OnClick(R.id.button_rate_google_play)
    public void onRateClicked() {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("APP")
                .setAction("RATE")
                .build());
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.app_playstore_url))));
    }

    @Override
    public void shoot() {
        mCameraControl.shoot();
    }

    @Override
    @OnClick(R.id.mute_button)
    public void onMuteClicked() {
        // The label records the silent flag before it is toggled, so a label of "false" means
        // muting was just turned on.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("CONFIGURATION")
                .setAction("MUTE")
                .setLabel(String.valueOf(PreferencesUtils.isSilentMode()))
                .build());

        PreferencesUtils.toggleSilentMode();
        setControls();
        // The toast and the wearable update both read the state as it is after the toggle.
        showToastMessage(PreferencesUtils.isSilentMode() ? R.string.silent_mode_on : R.string.silent_mode_off);
        sendCameraParametersToWearable();
    }

    @Override
    public void onFlashClicked() {
        mCameraControl.onFlashClicked();
    }

    @Override
    public void onFocusClicked() {
        mCameraControl.onFocusClicked();
    }

    @Override
    public void onSwitchCameraClicked() {
        mCameraControl.onSwitchCameraClicked();
    }

    @Override
    protected byte[] getCameraParameters() {
        // Builds a data map at path /cam/camera_parameters and returns its serialized bytes. It
        // holds the flash mode as an int and four boolean flags. The facing flag is true only when
        // the stored camera id equals 1.
        PutDataMapRequest req = PutDataMapRequest.create("/cam/camera_parameters");

        req.getDataMap().putInt("PARAMETER_FLASH_MODE", PreferencesUtils.getFlashMode());
        req.getDataMap().putBoolean("PARAMETER_FOCUS_MODE", PreferencesUtils.isFocusModeAuto());
        req.getDataMap().putBoolean("PARAMETER_SILENT_MODE", PreferencesUtils.isSilentMode());
        req.getDataMap().putBoolean("PARAMETER_CAMERA_FACING_BACK", PreferencesUtils.getCameraId() == 1);
        req.getDataMap().putBoolean("PARAMETER_VIDEO_MODE", PreferencesUtils.isVideoMode());

        PutDataRequest putDataRequest = req.asPutDataRequest();
        return putDataRequest.getData();
    }

    @Override
    public Tracker getTracker() {
        return mTracker;
    }
}
