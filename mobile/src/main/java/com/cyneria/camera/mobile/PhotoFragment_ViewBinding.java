/*
 * Extends the base fragment binding with the photo screen's shoot, flash, focus and mode buttons.
 * The parent constructor binds the texture and switch-camera views first. Each button here then
 * gets its field and a debounced click listener that calls the matching PhotoFragment method.
 * unbind clears this class's fields and listeners and then calls the parent's unbind, so teardown
 * runs from the subclass down to the base.
 */
package com.cyneria.camera.mobile;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneria.camera.R;

public class PhotoFragment_ViewBinding extends BaseCameraFragment_ViewBinding {
  /**
   * Separate from the parent's private target; each level checks and clears its own copy.
   */
  private PhotoFragment target;

  private View view2131296504;

  private View view2131296366;

  private View view2131296367;

  private View view2131296524;

  @UiThread
  public PhotoFragment_ViewBinding(final PhotoFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.shoot_button, "field 'mShootButton' and method 'onShootButtonClicked'");
    target.mShootButton = Utils.castView(view, R.id.shoot_button, "field 'mShootButton'", AppCompatButton.class);
    view2131296504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShootButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.flash_button, "field 'mButtonFlash' and method 'onFlashClicked'");
    target.mButtonFlash = Utils.castView(view, R.id.flash_button, "field 'mButtonFlash'", ImageView.class);
    view2131296366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFlashClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.focus_button, "field 'mButtonFocus' and method 'onFocusClicked'");
    target.mButtonFocus = Utils.castView(view, R.id.focus_button, "field 'mButtonFocus'", ImageView.class);
    view2131296367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFocusClicked();
      }
    });
    // The mode button has no field on the fragment. Only its view is kept, in the reference below,
    // so that unbind can remove its listener.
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
    PhotoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShootButton = null;
    target.mButtonFlash = null;
    target.mButtonFocus = null;

    view2131296504.setOnClickListener(null);
    view2131296504 = null;
    view2131296366.setOnClickListener(null);
    view2131296366 = null;
    view2131296367.setOnClickListener(null);
    view2131296367 = null;
    view2131296524.setOnClickListener(null);
    view2131296524 = null;

    // Called last, so the base texture and switch-camera bindings are released after the photo
    // ones. A repeated unbind throws at the check above before it gets here.
    super.unbind();
  }
}
