// Stand-in for the StartApp ad SDK, which no registry here serves. showAd shows no ad.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public final class StartAppAd {
    /**
     * This stub cannot be created, unlike StartApp's StartAppAd, which has a public constructor
     * taking a Context.
     */
    private StartAppAd() {
    }

    public static void showAd(Context context) {
    }
}
