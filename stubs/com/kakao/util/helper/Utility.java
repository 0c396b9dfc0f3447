/*
 * Stand-in for com.kakao.util.helper.Utility (Kakao SDK), which no registry here serves: hands the
 * package-info lookup of this app on to the PackageManager.
 */
package com.kakao.util.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Utility {

    /** This app's package info with the given PackageManager flags, or null if it has none. */
    public static PackageInfo getPackageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
