/*
 * Base for image processors that holds the application context and an optional tag.
 */
package com.cyneria.camera.mobile.utils;

import android.content.Context;

public abstract class AbstractImageProcessor implements ImageProcessor {
  private final Context ctxt;
  private final String tag;

  public AbstractImageProcessor(Context ctxt) {
    this(ctxt, null);
  }

  public AbstractImageProcessor(Context ctxt, String tag) {
    // The application context is stored, so a processor never holds on to the activity that
    // created it.
    this.ctxt = ctxt.getApplicationContext();
    this.tag = tag;
  }

  @Override
  public String getTag() {
    // With no tag the class's canonical name is used, which is null for an anonymous subclass.
    return (tag == null) ? getClass().getCanonicalName() : tag;
  }

  protected Context getContext() {
    return(ctxt);
  }
}
