/*
 * Binds DisplayImageActivity's views: sets its pager field and makes the delete and share buttons
 * call its handlers, with debounced clicks. unbind() clears all of it and may run only once.
 */
package com.cyneria.camera.mobile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneria.camera.R;
import com.cyneria.camera.mobile.utils.TouchViewPager;

public class DisplayImageActivity_ViewBinding implements Unbinder {
  private DisplayImageActivity target;

  /**
   * The buttons are kept so that unbind() can take their listeners off again.
   */
  private View viewDelete;

  private View viewShare;

  @UiThread
  public DisplayImageActivity_ViewBinding(final DisplayImageActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", TouchViewPager.class);
    view = Utils.findRequiredView(source, R.id.deleteButton, "method 'onDeleteClicked'");
    viewDelete = view;
    // With debouncing, a further tap is ignored until the main looper has run again, so a quick
    // double tap calls onDeleteClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.shareButton, "method 'onShareClicked'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayImageActivity target = this.target;
    // A null target means unbind() already ran, so a second call fails here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;

    // Without this, the button's listener would still hold the activity after unbinding.
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
