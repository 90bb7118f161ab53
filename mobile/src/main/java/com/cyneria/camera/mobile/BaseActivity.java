/*
 * Abstract host activity that builds the in-app rating prompt and the analytics tracker when
 * created, counts each creation as one use toward the rating prompt, and shows short centered
 * toasts. Every rating outcome is sent as an analytics event in category RATING, and its action
 * names the path taken through the dialog, such as POSITIVE_NEGATIVE. Subclasses supply the camera
 * actions and the serialized camera parameters.
 */
package com.cyneria.camera.mobile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.cyneria.camera.R;
import com.cyneria.prorate.NegativeRate;
import com.cyneria.prorate.NegativeRateCallback;
import com.cyneria.prorate.PositiveRateCallback;
import com.cyneria.prorate.ProRate;

/**
 * Base activity class which contains all required configuration
 */
public abstract class BaseActivity extends AppCompatActivity implements MainControl {

    /**
     * The toast currently on screen, kept so that a new message can cancel it instead of waiting
     * behind it.
     */
    protected Toast mCurrentToast;
    protected boolean mTakePicture;
    protected boolean mStartFromWear;
    protected boolean mStopFromWear;
    protected Tracker mTracker;
    protected ProRate mProRate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before incrementCount below, because mProRate stays null until the builder
        // finishes. The callbacks read mTracker only when they fire, so it is enough to assign it
        // after this call.
        initProRate();
        //Analytics
        mTracker = App.get().getDefaultTracker();
        // Each creation of the activity counts as one app use toward the prorate_count value read
        // from resources.
        mProRate.incrementCount();
    }

    private void initProRate() {

        mProRate = new ProRate.Builder(this)
                .setMaxAppUseCount(getResources().getInteger(R.integer.prorate_count))
                .setPositiveRateCallBack(new PositiveRateCallback() {
                    @Override
                    public void positiveRateCallback() {
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("RATING")
                                .setAction("POSITIVE_POSITIVE")
                                .build());
                    }

                    @Override
                    public void negativeRateCallback() {
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("RATING")
                                .setAction("POSITIVE_NEGATIVE")
                                .build());
                    }

                    @Override
                    public void neutralRateCallback() {
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("RATING")
                                .setAction("POSITIVE_NEUTRAL")
                                .build());
                    }
                })
                .setNegativeRateCallBack(new NegativeRateCallback() {
                    @Override
                    public void positiveRateCallback(NegativeRate negativeRate) {
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("RATING")
                                .setAction("NEGATIVE_POSITIVE")
                                .setLabel(TextUtils.join(" | ", negativeRate.getReasons()) + ", " + negativeRate.getOtherReason())
                                .build());
                    }

                    @Override
                    public void negativeRateCallback() {
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("RATING")
                                .setAction("NEGATIVE_NEGATIVE")
                                .build());

                    }

                }).setReasonsCheckBox(this, R.array.reasons)
                .setOtherReasonsInput(R.string.proRate_other_reasons_hint)
                .build();
    }

    @Override
    public void showToastMessage(int messageId) {
        // Cancelling the old toast first means quick repeated calls replace the message instead of
        // stacking up. Both branches build the same short toast.
        if (mCurrentToast != null) {
            mCurrentToast.cancel();
            mCurrentToast = Toast.makeText(this, getString(messageId), Toast.LENGTH_SHORT);
        } else {
            mCurrentToast = Toast.makeText(this, getString(messageId), Toast.LENGTH_SHORT);
        }
        mCurrentToast.setGravity(Gravity.CENTER, 0, 0);
        mCurrentToast.show();
    }

    protected abstract byte[] getCameraParameters();

    public abstract void onMuteClicked();

    public abstract void onFocusClicked();

    public abstract void onFlashClicked();

    public abstract void shoot();

    public abstract void onSwitchCameraClicked();
}
