/*
 * Starts an activity from the given one and finishes the caller only when asked to, so the
 * two-argument form leaves the caller open.
 */
package com.lorbevel.chancetalk.util;

import android.app.Activity;
import android.content.Intent;

public class IntentUtils {
    public static void goActivity(Activity activity, Class<?> toClass) {
        IntentUtils.goActivity(activity, toClass, false);
    }
    public static void goActivity(Activity activity, Class<?> toClass, boolean isFinished) {
        Intent intent = new Intent(activity, toClass);
        // If the target is already on top of the task, it gets onNewIntent instead of a new
        // instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        if (isFinished) {
            activity.finish();
        }
    }
}
