/*
 * Acts as the Unity host for a manual run under Robolectric. It binds a built activity to
 * UnityPlayer.currentActivity, then starts the SDKs and shows a banner and an app-open ad with
 * unit IDs taken from system properties. Afterwards it prints each view in the activity's content
 * root with its size and gravity.
 */
package jp.norvavex.nativelib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the Unity host's part: sets UnityPlayer.currentActivity, then calls the plug-in as the
 * game's scripts do and prints what the activity's content root holds. Run it with
 * mvn test -Dtest=HostExample -Dbanner=... -DopenAd=...
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() {
        // Sends android.util.Log output to the console, so the stubs' FiveAd and loadAd lines show
        // up alongside the printout.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;

        NativeAdMobPlugin.getInstance().InitAdMob();
        NativeAdMobPlugin.getInstance().SetAdMobBannerADUnitID(System.getProperty("banner", "banner-unit"));
        NativeAdMobPlugin.getInstance().ShowAdmobBanner();
        NativeAdMobPlugin.getInstance().SetAdMobOpenADUnitID(System.getProperty("openAd", "open-ad-unit"));
        NativeAdMobPlugin.getInstance().ShowAdmobOpenAd();
        // The stub SDKs answer only through tasks posted to the main looper, so nothing is
        // delivered until the looper idles here.
        shadowOf(Looper.getMainLooper()).idle();
        // Asks for the open ad a second time, now that the loads queued by the first request have
        // been delivered.
        NativeAdMobPlugin.getInstance().ShowAdmobOpenAd();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            // The content root is a FrameLayout, so its children carry FrameLayout.LayoutParams
            // and this cast holds.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
            System.out.println("content child " + i + ": " + child.getClass().getName()
                    + " width=" + params.width + " height=" + params.height + " gravity=" + params.gravity);
        }
    }
}
