/*
 * Binds the texture view and the switch-camera button of a BaseCameraFragment from its root view,
 * wires the button's click to onSwitchCameraClicked, and undoes all of this in unbind.
 */
package com.cyneria.camera.mobile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneria.camera.R;

public class BaseCameraFragment_ViewBinding implements Unbinder {
  private BaseCameraFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View view2131296523;

  @UiThread
  public BaseCameraFragment_ViewBinding(final BaseCameraFragment target, View source) {
    this.target = target;

    View view;
    target.mTextureView = Utils.findRequiredViewAsType(source, R.id.texture, "field 'mTextureView'", TextureView.class);
    view = Utils.findRequiredView(source, R.id.switch_camera_button, "field 'mSwitchCameraButton' and method 'onSwitchCameraClicked'");
    target.mSwitchCameraButton = Utils.castView(view, R.id.switch_camera_button, "field 'mSwitchCameraButton'", ImageView.class);
    view2131296523 = view;
    // The debouncing listener drops a click that comes too soon after another, so one tap switches
    // the camera once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchCameraClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseCameraFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextureView = null;
    target.mSwitchCameraButton = null;

    view2131296523.setOnClickListener(null);
    view2131296523 = null;
  }
}
