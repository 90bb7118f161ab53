/*
 * Declares an image utility class with no fields or methods.
 */
package com.cyneria.camera.wear.utils;

public class ImageUtils {
}
