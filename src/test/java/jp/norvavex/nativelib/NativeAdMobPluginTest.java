/*
 * Tests the plug-in singleton against stub SDKs that only log and call back through the main
 * looper. Each test binds a fresh Robolectric activity and clears the singleton and logs. It
 * drives the plug-in as Unity scripts would, and idles the looper to deliver callbacks. Outcomes
 * are checked by counting log lines under the "AdMob AD", "FiveAd" and "AdView" tags, or by
 * reading private fields through reflection.
 */
package jp.norvavex.nativelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import jp.norvavex.nativelib.NativeAdMobPlugin.NativeAdMob;

@RunWith(RobolectricTestRunner.class)
public class NativeAdMobPluginTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // Clears the shared instance so that getInstance builds a new object bound to this test's
        // activity.
        NativeAdMobPlugin.mNativeAdMob = null;
        ShadowLog.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts every log line under the tag whose message contains the text, so repeated messages
     * add up.
     */
    private static long logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }

    private static long plugin(String text) {
        return logged("AdMob AD", text);
    }

    private static NativeAdMob requestOpenAd(String unitId) {
        NativeAdMob ad = NativeAdMobPlugin.getInstance();
        ad.SetAdMobOpenADUnitID(unitId);
        ad.ShowAdmobOpenAd();
        return ad;
    }

    @Test
    public void getInstanceKeepsTheFirstObjectAndItsActivity() {
        NativeAdMob first = NativeAdMobPlugin.getInstance();
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(first, NativeAdMobPlugin.getInstance());
        assertSame(activity, first.mActivity);
        assertSame(activity, first.mContext);
    }

    @Test
    public void initAdMobStartsBothSdks() {
        NativeAdMobPlugin.getInstance().InitAdMob();
        // The Google start callback is posted to the main looper, so it is only logged after this
        // idle.
        idle();
        assertEquals(1, logged("FiveAd",
                "YOUR_FIVE_APP_ID [VIDEO_REWARD, INTERSTITIAL_PORTRAIT, CUSTOM_LAYOUT]"));
        assertEquals(1, plugin("onInitializationComplete"));
    }

    @Test
    public void initAdMobResetsUnitIdsAndFlags() throws Exception {
        NativeAdMob ad = NativeAdMobPlugin.getInstance();
        Field foreground = NativeAdMob.class.getDeclaredField("isForgroundOpenAd");
        foreground.setAccessible(true);
        ad.SetAdMobBannerADUnitID("banner");
        ad.SetForgroundOpenAD(false);
        assertFalse(foreground.getBoolean(ad));
        ad.InitAdMob();
        assertTrue(foreground.getBoolean(ad));
        ad.ShowAdmobBanner();
        // The banner unit ID set earlier is gone after InitAdMob, so the log shows nothing between
        // "loadAd" and the size.
        assertEquals(1, logged("AdView", "loadAd  "));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void bannerIsAddedAtTheBottomWithTheAdaptiveSizeInDp() {
        NativeAdMob ad = NativeAdMobPlugin.getInstance();
        ad.SetAdMobBannerADUnitID("banner-unit");
        ad.ShowAdmobBanner();
        ad.ShowAdmobBanner();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // After two show calls the content root is expected to hold two children, with an AdView
        // at index 1, and the log to hold two loadAd lines.
        assertEquals(2, content.getChildCount());
        AdView banner = (AdView) content.getChildAt(1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        // With a 640dp-high screen, 15% is 96dp, which the stub caps at 90dp; at xxhdpi's density
        // of 3 that gives 270px.
        assertEquals(3 * 90, params.height);
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(2, logged("AdView", "loadAd banner-unit 360x90"));
    }

    @Test
    public void openAdLoadsShowsAndPreloadsTheNext() {
        NativeAdMob ad = requestOpenAd("open-unit");
        idle();
        // After one idle, the single request has loaded, shown and closed an ad, and then loaded a
        // second one for later.
        assertEquals(1, plugin("Ad showed fullscreen content"));
        assertEquals(1, plugin("Ad dismissed fullscreen content"));
        assertEquals(2, plugin("was loaded"));
        ad.ShowAdmobOpenAd();
        idle();
        assertEquals(2, plugin("Ad showed fullscreen content"));
        // The second show is served from the preloaded ad, so only one "not ready yet" line
        // appears in total.
        assertEquals(1, plugin("not ready yet"));
    }

    @Test
    public void openAdShowBeforeUnitIdOnlyLogs() {
        NativeAdMobPlugin.getInstance().ShowAdmobOpenAd();
        idle();
        assertEquals(1, plugin("adManager is NULL"));
        assertEquals(0, plugin("try to loaded open ad"));
    }

    @Test
    public void openAdIsNotShownTwiceWhileShowing() {
        NativeAdMob ad = requestOpenAd("open-unit");
        // Runs only the load callback, which shows the ad; the dismissal stays queued, so the ad
        // still counts as showing.
        shadowOf(Looper.getMainLooper()).runOneTask();
        ad.ShowAdmobOpenAd();
        assertEquals(1, plugin("already showing"));
        assertEquals(1, plugin("Ad showed fullscreen content"));
    }

    @Test
    public void openAdArrivingWhileDisabledWaitsForTheNextShow() {
        NativeAdMob ad = requestOpenAd("open-unit");
        // Disabled before the load arrives, so the loaded ad is kept rather than shown.
        ad.SetEnableOpenAD(false);
        idle();
        assertEquals(1, plugin("was loaded"));
        assertEquals(0, plugin("Ad showed fullscreen content"));
        ad.ShowAdmobOpenAd();
        idle();
        assertEquals(1, plugin("Ad showed fullscreen content"));
        assertEquals(1, plugin("not ready yet"));
    }

    @Test
    public void openAdOlderThanFourHoursIsLoadedAgain() throws Exception {
        NativeAdMob ad = requestOpenAd("open-unit");
        ad.SetEnableOpenAD(false);
        idle();
        Field manager = NativeAdMob.class.getDeclaredField("adManager");
        manager.setAccessible(true);
        Object adManager = manager.get(ad);
        Field loadTime = adManager.getClass().getDeclaredField("loadTime");
        loadTime.setAccessible(true);
        // Moves the load time back by 14,400,001 ms, one millisecond past four hours, so the kept
        // ad counts as stale.
        loadTime.setLong(adManager, loadTime.getLong(adManager) - 4 * 3600000L - 1);
        ad.ShowAdmobOpenAd();
        idle();
        // The stale ad is not shown; a new one is loaded, which adds a second "not ready yet" line
        // before it shows.
        assertEquals(2, plugin("not ready yet"));
        assertEquals(1, plugin("Ad showed fullscreen content"));
    }

    @Test
    public void openAdFailedLoadLetsALaterShowTryAgain() {
        // The stub fails any load with an empty unit ID, so both show calls end up logging "loaded
        // failed".
        NativeAdMob ad = requestOpenAd("");
        idle();
        ad.ShowAdmobOpenAd();
        idle();
        assertEquals(2, plugin("loaded failed"));
        assertEquals(0, plugin("return [try to loaded open ad.]"));
    }
}
