package com.cyneria.camera.mobile;

import android.app.Application;
import android.os.Environment;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.cyneria.camera.R;

import java.io.File;

/**
 * The phone app: reachable from anywhere through get(), with its analytics tracker and the
 * folder of its pictures and videos.
 */
public class App extends Application {

    private static App sInstance;

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static App get() {
        return sInstance;
    }

    /**
     * Made on first use, then shared by every screen.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return mTracker;
    }

    /**
     * The app's folder under the public Pictures folder, created when missing.
     */
    public static File getImageDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                get().getString(R.string.app_name));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
