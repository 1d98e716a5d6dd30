/* Stand-in for Google Mobile Ads, which the game ships: the status handed to the start callback. */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
