/*
 * Stand-in for the Five ad SDK, which the game ships; no ad service is reached here. Starting it
 * only logs the app ID and the formats it was started with.
 */
package com.five_corp.ad;

import android.content.Context;
import android.util.Log;

public class FiveAd {
    public static void initialize(Context context, FiveAdConfig config) {
        Log.d("FiveAd", "initialize " + config.appId + " " + config.formats);
    }
}
