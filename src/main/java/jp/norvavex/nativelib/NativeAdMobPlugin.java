/*
 * Bridges a Unity game to Google Mobile Ads banner and app-open ads, and starts the Five ad SDK
 * alongside. One lazily created NativeAdMob takes its context and activity from
 * UnityPlayer.currentActivity, so getInstance must first run once Unity has an activity. InitAdMob
 * starts both SDKs and resets the unit IDs and flags. The setters then supply unit IDs, and
 * SetAdMobOpenADUnitID must come before ShowAdmobOpenAd because only it creates the
 * AppOpenAdManager. Show calls move onto the UI thread, and the app-open manager reloads after
 * every dismissal or failure, keeping a loaded ad for up to four hours.
 */
package jp.norvavex.nativelib;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.five_corp.ad.FiveAd;
import com.five_corp.ad.FiveAdConfig;
import com.five_corp.ad.FiveAdFormat;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.unity3d.player.UnityPlayer;

import java.util.Date;
import java.util.EnumSet;

public class NativeAdMobPlugin
{
    /**
     * Holds the instance that getInstance returns; it is public, so callers can also read or
     * replace it directly.
     */
    public static NativeAdMob mNativeAdMob = null;

    /**
     * Creates the object on the first call only; later calls return the same instance, so its unit
     * IDs, flags and ad manager persist between calls.
     */
    public static NativeAdMob getInstance()
    {
        if(mNativeAdMob == null)
        {
            mNativeAdMob = new NativeAdMob();
        }
        return mNativeAdMob;
    }

    public static class NativeAdMob
    {
        /**
         * Both fields point at the activity captured in the constructor; a later change to
         * UnityPlayer.currentActivity is not picked up.
         */
        public Context mContext;
        public Activity mActivity;

        /**
         * Stays null until SetAdMobOpenADUnitID runs; until then ShowAdmobOpenAd only logs.
         */
        private AppOpenAdManager adManager = null;

        private static String FIVE_APP_ID = "YOUR_FIVE_APP_ID";
        private String admob_banner_unit_id;
        private String admob_open_ad_unit_id;
        private final String LOG_TAG = "AdMob AD";
        /**
         * Checked as the last step of showOpenAd; while false, a loaded ad is kept but not shown.
         */
        private boolean isEnableOpenAD = true;
        private boolean isForgroundOpenAd = true;

        public NativeAdMob() {
            Log.d(LOG_TAG,"AdMob Ad:new NativeAdMob");
            mContext = UnityPlayer.currentActivity;
            mActivity = UnityPlayer.currentActivity;
        }

        protected void onResume() {
            Log.d(LOG_TAG,"AdMob Ad:resume");
        }
        /**
         * Calling this after the setters overwrites the banner ID with an empty string and the
         * open-ad ID field with "NULL", but an AppOpenAdManager that already exists keeps its own
         * copy of the ID.
         */
        public void InitAdMob(){
            FiveAdConfig config = new FiveAdConfig(FIVE_APP_ID);

            config.formats = EnumSet.of(
                    FiveAdFormat.VIDEO_REWARD,
                    FiveAdFormat.INTERSTITIAL_PORTRAIT,
                    FiveAdFormat.CUSTOM_LAYOUT);

            // The Five SDK is set up for reward video, portrait interstitial and custom layout
            // formats before AdMob starts; the AdMob completion callback only logs.
            FiveAd.initialize(mContext, config);

            admob_banner_unit_id = "";
            admob_open_ad_unit_id = "NULL";
            isEnableOpenAD = true;
            isForgroundOpenAd = true;

            MobileAds.initialize(mContext, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    Log.d(LOG_TAG,"AdMob Ad:onInitializationComplete.");
                }
            });
        }

        public void SetAdMobBannerADUnitID(String u){admob_banner_unit_id = u;}
        /**
         * Each call replaces the manager and drops any ad the previous one had loaded or was still
         * loading.
         */
        public void SetAdMobOpenADUnitID(String u){
            admob_open_ad_unit_id = u;
            adManager = new AppOpenAdManager(admob_open_ad_unit_id);
        }
        /**
         * The view is built on the calling thread, while the request, load and attach run inside
         * runOnUiThread. Each call adds another AdView to the content root and never removes an
         * earlier one.
         */
        public void ShowAdmobBanner(){
            final AdView adView = new AdView(mContext);
            adView.setAdUnitId(admob_banner_unit_id);
            AdSize adSize = getAdSize();
            adView.setAdSize( adSize );
            // The layout height is three times the adaptive banner height, for example 50 becomes
            // 150, with full width and anchored to the bottom.
            int adViewHeight = 3 * adSize.getHeight();
            FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    adViewHeight,
                    Gravity.BOTTOM
            );
            adView.setLayoutParams(adParams);
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
            	    final AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    // android.R.id.content is the activity's content frame, which is why
                    // FrameLayout.LayoutParams with Gravity.BOTTOM take effect.
                    ViewGroup rootView = mActivity.findViewById(android.R.id.content);
                    rootView.addView(adView);
                }
            });
        }

        public void ShowAdmobOpenAd(){
            // Forced true so an earlier SetEnableOpenAD(false) cannot block this explicit request.
            isEnableOpenAD = true;
            if(adManager!=null){
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        adManager.showOpenAd();
                    }
                });
            }else{
                Log.d(LOG_TAG,"AdMob Ad:adManager is NULL");
            }

        }

        public void SetEnableOpenAD(boolean b){isEnableOpenAD = b;}

        public void SetForgroundOpenAD(boolean b){isForgroundOpenAd = b;}

        /**
         * Converts the screen width from pixels to dp, which the adaptive size call expects; for
         * example 1080 px at density 3.0 gives 360 dp.
         */
        private AdSize getAdSize() {
            // Determine the screen width to use for the ad width.
            Display display = mActivity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density = outMetrics.density;

            float adWidthPixels = outMetrics.widthPixels;

            // Get adaptive ad size and return for setting on the ad view.
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, (int) (adWidthPixels/density));
        }

        // =============================================================
        // inner class
        private class AppOpenAdManager {
            /**
             * Copied once in the constructor, so later changes to the outer open-ad ID field do
             * not reach this manager.
             */
            private String AD_UNIT_ID = "";

            private AppOpenAd appOpenAd = null;
            /**
             * Set when a request starts and cleared in both load callbacks, so only one request is
             * in flight at a time.
             */
            private boolean isLoadingAd = false;
            private boolean isShowingAd = false;
            /**
             * Epoch milliseconds of the last successful load; it stays 0 until an ad arrives.
             */
            private long loadTime = 0;

            public AppOpenAdManager(String ad_unit_id) {
                Log.d(LOG_TAG,"AdMob Ad: set unit id"+ad_unit_id);
                this.AD_UNIT_ID = ad_unit_id;
            }

            /**
             * Utility method to check if ad was loaded less than n hours ago.
             */
            private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
                long dateDifference = (new Date()).getTime() - this.loadTime;
                long numMilliSecondsPerHour = 3600000;
                // For example, numHours 4 gives a limit of 14,400,000 ms.
                return dateDifference < (numMilliSecondsPerHour * numHours);
            }

            /**
             * Check if ad exists and can be shown.
             */
            private boolean isAdAvailable() {
                // An ad older than four hours counts as missing, so the next load or show fetches
                // a replacement.
                return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
            }

            /**
             * Request an ad.
             */
            public void loadOpenAd(boolean is_start) {
                // Do not load ad if there is an unused ad or one is already loading.
                Log.d(LOG_TAG,"AdMob Ad: try to loaded open ad.");
                // A cached ad that has gone stale does not block this check, so a new request
                // starts and replaces it when it loads.
                if (isLoadingAd || isAdAvailable()) {
                    Log.d(LOG_TAG,"AdMob Ad: return [try to loaded open ad.]");
                    return;
                }
                isLoadingAd = true;

                AdRequest request = new AdRequest.Builder().build();
                AppOpenAd.load(
                        mContext, AD_UNIT_ID, request,
                        AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE,
                        new AppOpenAd.AppOpenAdLoadCallback() {
                            @Override
                            public void onAdLoaded(AppOpenAd ad)
                            {
                                Log.d(LOG_TAG,"AdMob Ad: was loaded.");
                                appOpenAd = ad;
                                isLoadingAd = false;
                                loadTime = (new Date()).getTime();
                                // is_start is true only when showOpenAd found no ready ad, so that
                                // ad shows as soon as it arrives; reloads after dismissal pass
                                // false and only refill the cache.
                                if(is_start){
                                    showOpenAd();
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                Log.d(LOG_TAG,"AdMob Ad: loaded failed. >> "+loadAdError.getMessage());
                                // Clearing the flag lets a later showOpenAd try again; nothing
                                // here retries on its own.
                                isLoadingAd = false;
                            }
                        });
            }

            /**
             * Show the ad if one isn't already showing.
             */
            public void showOpenAd() {
                Log.d(LOG_TAG,"AdMob Ad: try to show open ad.");
                // If the app open ad is already showing, do not show the ad again.
                if (isShowingAd) {
                    Log.d(LOG_TAG,"AdMob Ad:The app open ad is already showing.");
                    return;
                }

                // If the app open ad is not available yet, load the ad and show it once loaded.
                if (!isAdAvailable()) {
                    Log.d(LOG_TAG,"AdMob Ad:The app open ad is not ready yet.");
                    loadOpenAd(true);
                    return;
                }
                Log.d(LOG_TAG,"AdMob Ad: check OK [try to show open ad.]");
                // The callback is attached before show so that dismissal and failure both discard
                // the used ad and preload the next one.
                appOpenAd.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d(LOG_TAG,"AdMob Ad:Ad dismissed fullscreen content.");
                                appOpenAd = null;
                                isShowingAd = false;
                                loadOpenAd(false);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d(LOG_TAG, adError.getMessage());
                                appOpenAd = null;
                                isShowingAd = false;
                                loadOpenAd(false);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d(LOG_TAG,"AdMob Ad:Ad showed fullscreen content.");
                            }
                        });
                Log.d(LOG_TAG,"AdMob Ad: isEnableOpenAD => "+isEnableOpenAD);
                // When disabled, the ad stays cached and a later call can still show it within the
                // four-hour window.
                if(isEnableOpenAD){
                    isShowingAd = true;
                    appOpenAd.show(mActivity);
                }

            }
        }
    }
}
