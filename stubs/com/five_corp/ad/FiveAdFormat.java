/* Stand-in for the Five ad SDK, which the game ships: the ad formats the plug-in asks for. */
package com.five_corp.ad;

public enum FiveAdFormat {
    VIDEO_REWARD,
    INTERSTITIAL_PORTRAIT,
    CUSTOM_LAYOUT
}
