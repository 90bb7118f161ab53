/*
 * A ViewPager whose swiping can be switched off: while isPagingEnabled is false, both touch
 * handlers return false without passing the event to ViewPager.
 */
package com.cyneria.camera.mobile.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchViewPager extends ViewPager {
    /**
     * Starts true, so it acts as a plain ViewPager until setPagingEnabled(false).
     */
    private boolean isPagingEnabled = true;

    public TouchViewPager(Context context, AttributeSet attrs){super(context, attrs);}
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return this.isPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.isPagingEnabled && super.onTouchEvent(ev);
    }

    public void setPagingEnabled(boolean enabled) {
        this.isPagingEnabled = enabled;
    }
}
