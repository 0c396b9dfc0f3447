package com.lorbevel.chancetalk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lorbevel.chancetalk.ui.activity._SplashActivity;

import java.util.List;

/**
 * The application class (android:name in the manifest). The push service asks it whether the app
 * is in the foreground and for the intent a tapped notification opens.
 */
public class MyApplication extends Application {

    /**
     * True unless this app's process runs with foreground importance.
     */
    public boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null)
            return true;

        for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
            if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                continue;
            for (String pkg : processInfo.pkgList) {
                if (pkg.equals(context.getPackageName()))
                    return false;
            }
        }
        return true;
    }

    /**
     * A tapped notification goes through the splash, so the user is logged in first. The splash
     * passes the page id and its parameter on to MainActivity, which opens that page. pushType
     * only decides whether the push posts a note event, so it is not passed on.
     */
    public Intent getIntentFromPush(Context context, String pushType, String pushPageID, String pushPageParam) {
        Intent intent = new Intent(context, _SplashActivity.class);
        intent.putExtra(_SplashActivity.PUSH_TYPE, pushPageID);
        intent.putExtra(_SplashActivity.PUSH_PARAM, pushPageParam);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}
