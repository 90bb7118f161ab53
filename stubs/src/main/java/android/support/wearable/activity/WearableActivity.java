package android.support.wearable.activity;

import android.app.Activity;

/**
 * Stand-in for the watch system library's WearableActivity, which ships on the watch and is not
 * served by any registry: a plain Activity, as the watch remote uses none of its ambient-mode
 * members.
 */
public class WearableActivity extends Activity {
}
