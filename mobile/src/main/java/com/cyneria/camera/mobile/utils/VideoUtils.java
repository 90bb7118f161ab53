/*
 * Returns the absolute path for a new video file in App's image directory, named prefix plus
 * current epoch milliseconds plus extension, and deletes any file already at that path.
 */
package com.cyneria.camera.mobile.utils;

import android.content.Context;

import com.cyneria.camera.R;
import com.cyneria.camera.mobile.App;

import java.io.File;
import java.util.Date;

public class VideoUtils {
    public static String getVideoName(Context context) {
        String name = context.getString(R.string.app_image_name) + new Date().getTime() + context.getString(R.string.app_video_extension);

        File file = new File(App.getImageDir(), name);

        if (file.exists()) {
            file.delete();
        }

        return file.getAbsolutePath();
    }
}
