// Stand-in for the StartApp ad SDK, which no registry here serves. init does nothing: no ad
// network is contacted.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public final class StartAppSDK {
    private StartAppSDK() {
    }

    /**
     * appId is ignored here, while the StartApp SDK uses it to identify the app to its ad network.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
