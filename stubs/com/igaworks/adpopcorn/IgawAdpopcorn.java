/*
 * Stand-in for com.igaworks.adpopcorn.IgawAdpopcorn (IGAWorks Adpopcorn offerwall SDK), which no
 * registry here serves. The offerwall is an ad service that is not rebuilt: opening it shows
 * nothing, and the registered listener hears at once (on the main looper) that it was closed.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;

public class IgawAdpopcorn {
    private static IAdPOPcornEventListener eventListener;

    /** The offerwall's user for crediting rewards; no offerwall credits any here. */
    public static void setUserId(Context context, String userId) {
    }

    public static void setEventListener(Context context, IAdPOPcornEventListener listener) {
        eventListener = listener;
    }

    /** The close is posted, so a listener registered right after opening still hears it. */
    public static void openOfferWall(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null)
                    eventListener.OnClosedOfferWallPage();
            }
        });
    }
}
