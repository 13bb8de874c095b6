package com.elrovik.photoeditor;

import android.content.Context;

import com.elrovik.photoeditor.utils.Logger;
import com.facebook.ads.AudienceNetworkAds;

/**
 * Sets up the Audience Network SDK, once per process: later calls find it initialized and do
 * nothing.
 */
public class ContextInitializer {

    public static void initialize(Context context) {
        try {
            if (!AudienceNetworkAds.isInitialized(context)) {
                AudienceNetworkAds.initialize(context);
            }
        } catch (Exception e) {
            // A failure is only logged, so startup goes on without the ad SDK.
            Logger.logException(e);
        }
    }
}
