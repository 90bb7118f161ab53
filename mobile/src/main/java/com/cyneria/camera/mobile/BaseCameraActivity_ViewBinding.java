/*
 * Binds the activity's hint text and mute button into its fields, and gives each of the four
 * buttons a debouncing click listener that calls the matching activity method. Each clicked view
 * is kept in its own field so that unbind can detach its listener later. unbind may run only once,
 * and a second call throws.
 */
package com.cyneria.camera.mobile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneria.camera.R;

/**
 * Binds the main screen's blinking hint and mute button, and wires the mute, share, gallery and
 * rate clicks.
 */
public class BaseCameraActivity_ViewBinding implements Unbinder {
  private BaseCameraActivity target;

  private View viewMute;

  private View viewShare;

  private View viewGallery;

  private View viewRate;

  @UiThread
  public BaseCameraActivity_ViewBinding(final BaseCameraActivity target, View source) {
    this.target = target;

    View view;
    target.mTvBlinkingText = Utils.findRequiredViewAsType(source, R.id.tv_blinking_text, "field 'mTvBlinkingText'", TextView.class);
    // One lookup serves both the field and the click handler, and castView then checks that the
    // view really is an ImageView.
    view = Utils.findRequiredView(source, R.id.mute_button, "field 'mButtonMute' and method 'onMuteClicked'");
    target.mButtonMute = Utils.castView(view, R.id.mute_button, "field 'mButtonMute'", ImageView.class);
    viewMute = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMuteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_share, "method 'onShareClicked'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.gallery_button, "method 'onGalleryClicked'");
    viewGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGalleryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_rate_google_play, "method 'onRateClicked'");
    viewRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseCameraActivity target = this.target;
    // A null target means unbind already ran, so a second call fails instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBlinkingText = null;
    target.mButtonMute = null;

    // The listeners capture the activity, so detaching them means the views no longer hold a
    // reference to it.
    viewMute.setOnClickListener(null);
    viewMute = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewGallery.setOnClickListener(null);
    viewGallery = null;
    viewRate.setOnClickListener(null);
    viewRate = null;
  }
}
