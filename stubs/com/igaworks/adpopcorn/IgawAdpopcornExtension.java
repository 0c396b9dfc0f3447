/*
 * Stand-in for com.igaworks.adpopcorn.IgawAdpopcornExtension (IGAWorks Adpopcorn offerwall SDK),
 * which no registry here serves; see IgawAdpopcorn. There are no reward apps to flag.
 */
package com.igaworks.adpopcorn;

import android.content.Context;

public class IgawAdpopcornExtension {

    public static void setCashRewardAppFlag(Context context, boolean flag) {
    }
}
