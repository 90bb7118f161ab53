/*
 * Binds VideoFragment's shoot button, timer container and timer text to views found under the
 * given source view. It routes clicks on the shoot and switch-mode buttons to the fragment through
 * debouncing listeners. The constructor wires everything at creation. unbind later undoes it in
 * reverse: fragment fields first, then both click listeners, then the superclass bindings.
 */
package com.cyneria.camera.mobile;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneria.camera.R;

public class VideoFragment_ViewBinding extends BaseCameraFragment_ViewBinding {
  private VideoFragment target;

  /**
   * Kept only so unbind can detach this button's click listener; the switch-mode view below is
   * kept for the same reason.
   */
  private View view2131296504;

  private View view2131296524;

  @UiThread
  public VideoFragment_ViewBinding(final VideoFragment target, View source) {
    // The base binding runs first, so the inherited fields are set before the video-specific ones.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.shoot_button, "field 'mShootButton' and method 'shoot'");
    target.mShootButton = Utils.castView(view, R.id.shoot_button, "field 'mShootButton'", AppCompatButton.class);
    view2131296504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shoot();
      }
    });
    target.mTimerContainer = Utils.findRequiredViewAsType(source, R.id.timer_container, "field 'mTimerContainer'", LinearLayout.class);
    target.mTimerText = Utils.findRequiredViewAsType(source, R.id.timer_text, "field 'mTimerText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_mode_button, "method 'onSwitchModeClicked'");
    view2131296524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchModeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VideoFragment target = this.target;
    // target is nulled on the first unbind, so a second call fails here instead of touching views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShootButton = null;
    target.mTimerContainer = null;
    target.mTimerText = null;

    view2131296504.setOnClickListener(null);
    view2131296504 = null;
    view2131296524.setOnClickListener(null);
    view2131296524 = null;

    // Runs last, after this class has released its own views.
    super.unbind();
  }
}
