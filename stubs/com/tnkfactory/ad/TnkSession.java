/*
 * Stand-in for com.tnkfactory.ad.TnkSession (TNK Factory ad SDK), which no registry here serves.
 * The ad list is an ad service that is not rebuilt: showing it shows nothing.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;

public class TnkSession {

    public static void setUserName(Context context, String userName) {
    }

    public static void showAdList(Activity activity, String title) {
    }
}
