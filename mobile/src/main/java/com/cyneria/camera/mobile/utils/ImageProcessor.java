/*
 * Contract for a named step that works on an image within a picture transaction.
 */
package com.cyneria.camera.mobile.utils;

public interface ImageProcessor {
  void process(PictureTransaction xact, ImageContext ctxt);
  String getTag();
}
