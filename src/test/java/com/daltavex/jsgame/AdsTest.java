/*
 * Drives the ad, consent and analytics calls through SaveGameActivity's static jni_ entry points
 * on a started AppActivity. It then checks the answers the native side received, lines logged
 * under other tags, and the activity's flags and views. Most tests begin with start, which leaves
 * consent unanswered, or with startAccepted, which stores acceptance first so that the third-party
 * start happens at launch. online switches connectivity so that ad loads fail or succeed, and idle
 * runs posted work between a call and its checks.
 */
package com.daltavex.jsgame;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Consent, the third-party start, interstitials, banners, rewarded video and analytics. */
public class AdsTest extends GameTestBase {

    /** A build whose banner IDs are missing or too short. */
    public static class ShortBannerIdActivity extends AppActivity {
        /**
         * Overrides only the two banner IDs, making the main one a single character and the mid
         * one absent; every other resource still comes from the inherited lookup.
         */
        @Override
        protected String getRes(String resName) {
            if (resName.equals("admobBanner")) return "x";
            return resName.equals("admobMidBanner") ? null : super.getRes(resName);
        }
    }

    /**
     * Sets or clears the active network; passing false leaves no active network, which the tests
     * use to make the launch loads fail.
     */
    private static void online(boolean connected) {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Collects AdViews depth first in child order, so the banner placed earlier in the view tree
     * comes first in the list. bannersShowAndHideOnRequest depends on that order to take the smart
     * banner before the rect banner.
     */
    private static List<AdView> banners(View view) {
        if (view instanceof AdView) return Collections.singletonList((AdView) view);
        List<AdView> found = new ArrayList<>();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(banners(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void consentStartsThirdPartiesAndKeepsThePersonalisedFlag() {
        start();
        // With no stored acceptance, the launch does not start third parties and the locale is
        // outside the EEA.
        assertFalse(activity.mIsThirdPratyInited);
        assertEquals("no", SaveGameActivity.jni_isEEAUser());

        // The idle after this call lets the interstitial load answer IAD_LOADED, which shows the
        // start ran.
        SaveGameActivity.jni_ThirdPratyInitializingAndSetConsentStatus();
        idle();
        assertTrue(activity.mIsThirdPratyInited);
        assertTrue(answers().contains("IAD_LOADED admob"));
        // Starting through this call with no stored acceptance leaves ad requests
        // non-personalised.
        assertEquals("no", SaveGameActivity.jni_isConsentStatusPersonalized());
    }

    @Test
    public void storedAcceptanceStartsThirdPartiesAtLaunchAsPersonalised() {
        startAccepted();
        assertTrue(activity.mIsThirdPratyInited);
        assertEquals("yes", SaveGameActivity.jni_isConsentStatusPersonalized());

        // Switching to non-personalised still applies after a start that was personalised.
        SaveGameActivity.jni_setNonPersonalized();
        idle();
        assertEquals("no", SaveGameActivity.jni_isConsentStatusPersonalized());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void usersInTheEeaAreSeenSo() {
        start();
        assertEquals("yes", SaveGameActivity.jni_isEEAUser());
    }

    @Test
    public void thirdPartyStartRunsOnceButRereadsTheAge() {
        start();
        activity.ThirdPratyInitializingAndSetConsentStatus();
        // With no GDPR_AGE stored, the user counts as a child.
        assertTrue(activity.mIsChildrenForCoppaOrGoogleFamilies);

        // The age is read again on every call: 12 still counts as a child and 13 does not, so the
        // default threshold lies between them.
        engineDefaults().edit().putInt("GDPR_AGE", 12).commit();
        activity.ThirdPratyInitializingAndSetConsentStatus();
        assertTrue(activity.mIsChildrenForCoppaOrGoogleFamilies);

        engineDefaults().edit().putInt("GDPR_AGE", 13).commit();
        activity.ThirdPratyInitializingAndSetConsentStatus();
        assertFalse(activity.mIsChildrenForCoppaOrGoogleFamilies);

        idle();
        // Three calls produce only one interstitial load, so all of the start except the age check
        // runs only once.
        assertEquals(1, Collections.frequency(answers(), "IAD_LOADED admob"));
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void aThirteenYearOldCountsAsAChildInKorean() {
        // Under the Korean locale an age of 13 is still a child, while under the default locale 13
        // is not.
        engineDefaults().edit().putInt("GDPR_AGE", 13).commit();
        startAccepted();
        assertTrue(activity.mIsChildrenForCoppaOrGoogleFamilies);
    }

    @Test
    public void adRequestsTakeOneOfThreeShapes() {
        start();
        // Each builder call logs its label and a shape under the cocos2d-x tag: A R for a plain
        // request and C R for a child. The third call gives GDPR C R because the child flag is
        // still set when EEA is turned on.
        activity.newAdRequestBuilder("Plain");
        activity.mIsChildrenForCoppaOrGoogleFamilies = true;
        activity.newAdRequestBuilder("Child");
        activity.mIsEEAUser = true;
        activity.newAdRequestBuilder("EEA");

        List<String> log = logs("cocos2d-x");
        assertTrue(log.containsAll(Arrays.asList("Plain A R", "Child C R", "EEA GDPR C R")));
    }

    @Test
    public void interstitialsShowOnceThenReloadOrAnswerClosed() {
        startAccepted();
        // Stored acceptance makes the start and main interstitials ready at launch.
        assertEquals("yes", SaveGameActivity.jni_isReadyStartInterstitialAd());
        assertEquals("yes", SaveGameActivity.jni_isReadyMainInterstitialAd());

        // Each kind goes through the same cycle, with the log cleared first so that only that
        // kind's answers are compared.
        for (String kind : new String[] {"IAD", "STARTIAD", "MAINIAD"}) {
            ShadowLog.clear();
            String isReady = kind.equals("IAD") ? SaveGameActivity.jni_admobIAD_isReady()
                    : kind.equals("STARTIAD") ? SaveGameActivity.jni_admobStartIAD_isReady()
                    : SaveGameActivity.jni_admobMainIAD_isReady();
            assertEquals("no", isReady);
            Runnable show = kind.equals("IAD") ? SaveGameActivity::jni_admobIAD_show
                    : kind.equals("STARTIAD") ? SaveGameActivity::jni_admobStartIAD_show
                    : SaveGameActivity::jni_admobMainIAD_show;
            // Two shows back to back, before any idle, produce a single DISPLAYED; the second show
            // answers CLOSED without displaying.
            show.run();
            show.run();
            idle();
            // The expected order is a load, a display and close, the extra CLOSED from the second
            // show, and then a reload.
            assertEquals(Arrays.asList(kind + "_LOADED admob", kind + "_DISPLAYED admob", kind + "_CLOSED admob",
                    kind + "_CLOSED admob", kind + "_LOADED admob"), answers());
        }

        ShadowLog.clear();
        // No idle follows, so only the display and the close answer are in the log.
        SaveGameActivity.jni_openInterstitial();
        assertEquals(Arrays.asList("IAD_DISPLAYED admob", "IAD_CLOSED admob"), answers());
    }

    @Test
    public void failedInterstitialLoadsAreNotReady() {
        // With no active network every launch load fails, and each failure answers CLOSED rather
        // than a separate failure key.
        online(false);
        startAccepted();
        assertTrue(answers().containsAll(Arrays.asList("STARTIAD_CLOSED admob", "MAINIAD_CLOSED admob", "IAD_CLOSED admob")));
        assertEquals("no", SaveGameActivity.jni_isReadyStartInterstitialAd());
        assertEquals("no", SaveGameActivity.jni_isReadyMainInterstitialAd());
    }

    @Test
    public void bannersShowAndHideOnRequest() {
        startAccepted();
        // Both banners start hidden, with the smart banner placed before the rect banner in the
        // content view.
        List<AdView> banners = banners(activity.findViewById(android.R.id.content));
        AdView smart = banners.get(0);
        AdView rect = banners.get(1);
        assertEquals(View.GONE, smart.getVisibility());
        assertEquals(View.GONE, rect.getVisibility());
        // The rect banner's parent is laid out at the bottom centre of the frame.
        assertEquals(Gravity.CENTER | Gravity.BOTTOM, ((FrameLayout.LayoutParams) ((View) rect.getParent()).getLayoutParams()).gravity);

        SaveGameActivity.jni_showSmartBanner();
        SaveGameActivity.jni_showRectBanner();
        idle();
        assertEquals(View.VISIBLE, smart.getVisibility());
        assertEquals(View.VISIBLE, rect.getVisibility());

        // Pause, resume and refresh run on a banner that is shown, before the hides; only the
        // final visibility is checked.
        SaveGameActivity.jni_pauseSmartBanner();
        SaveGameActivity.jni_resumeSmartBanner();
        SaveGameActivity.jni_refreshSmartBanner();
        SaveGameActivity.jni_hideSmartBanner();
        SaveGameActivity.jni_hideRectBanner();
        idle();
        assertEquals(View.GONE, smart.getVisibility());
        assertEquals(View.GONE, rect.getVisibility());
        // Runs the activity's own pause, resume, stop and destroy with both banners still
        // attached.
        controller.pause().resume().pause().stop().destroy();
    }

    @Test
    public void shortOrMissingBannerIdsFallBackToTheInterstitialId() {
        // Acceptance is stored by hand because startAccepted would launch the plain AppActivity,
        // not this subclass.
        engineDefaults().edit().putString("GDPR_Accept", "yes").commit();
        start(ShortBannerIdActivity.class);
        // Both short or absent banner IDs fall back to the interstitial ID, and the mid banner's
        // gravity falls back to plain bottom instead of the centred bottom seen in
        // bannersShowAndHideOnRequest.
        assertEquals(SaveGameActivity.AdMobID, SaveGameActivity.AdMobBannerID);
        assertEquals(SaveGameActivity.AdMobID, SaveGameActivity.AdMobMidBannerID);
        assertEquals(Gravity.BOTTOM, SaveGameActivity.AdMobMidGravity);
    }

    @Test
    public void rewardedVideoRewardsThenClosesAndReloads() {
        startAccepted();
        assertTrue(answers().contains("VAD_LOADED admob"));
        assertEquals("ok", SaveGameActivity.jni_AdMob_isReady());

        ShadowLog.clear();
        // Readiness drops at once on show, before any posted work runs.
        SaveGameActivity.jni_AdMob_show();
        assertEquals("no", SaveGameActivity.jni_AdMob_isReady());
        idle();
        // The two VIDEOAD answers differ only in state, 5 and then 7, and the reload answer comes
        // after both.
        assertEquals(Arrays.asList("VIDEOAD {\"ad\":3, \"state\":5, \"name\":\"\"}",
                "VIDEOAD {\"ad\":3, \"state\":7, \"name\":\"\"}", "VAD_LOADED admob"), answers());
        assertEquals("ok", SaveGameActivity.jni_AdMob_isReady());
    }

    @Test
    public void rewardedVideoLoadsAgainWhenAsked() {
        online(false);
        startAccepted();
        // A failed launch load leaves the video not ready, and jni_AdMob_load after the network
        // comes back loads it again.
        assertEquals("no", SaveGameActivity.jni_AdMob_isReady());

        online(true);
        SaveGameActivity.jni_AdMob_load();
        idle();
        assertEquals("ok", SaveGameActivity.jni_AdMob_isReady());
    }

    @Test
    public void networksWithoutAnSdkAnswerAtOnce() {
        start();
        // Every network checked here answers not ready. Each show answers CLOSED with that
        // network's name at once, without an idle.
        for (String ready : new String[] {SaveGameActivity.jni_facebookIAD_isReady(), SaveGameActivity.jni_applovinIAD_isReady(),
                SaveGameActivity.jni_vungleIAD_isReady(), SaveGameActivity.jni_AdVungle_isReady(),
                SaveGameActivity.jni_AppLovin_isReady(), SaveGameActivity.jni_AdColony_isReady(),
                SaveGameActivity.jni_adcolonyIAD_isReady()}) {
            assertEquals("no", ready);
        }
        SaveGameActivity.jni_facebookIAD_show();
        SaveGameActivity.jni_facebook_showInterstitial();
        SaveGameActivity.jni_applovinIAD_show();
        SaveGameActivity.jni_vungleIAD_show();
        SaveGameActivity.jni_AdVungle_show();
        SaveGameActivity.jni_adcolonyIAD_show();
        assertEquals(Arrays.asList("IAD_CLOSED facebook", "IAD_CLOSED facebook", "IAD_CLOSED applovin",
                "IAD_CLOSED vungle", "IAD_CLOSED vungle", "IAD_CLOSED adcolony"), answers());
    }

    @Test
    public void eventsReachAnalyticsOnlyAfterTheThirdPartyStart() {
        start();
        // An event sent before the third-party start is dropped, not queued, so only the later
        // event is logged under FA.
        SaveGameActivity.jni_sendEvent("early");
        SaveGameActivity.jni_ThirdPratyInitializingAndSetConsentStatus();
        SaveGameActivity.jni_sendEvent("level_up");
        assertEquals(Arrays.asList("event level_up"), logs("FA"));
    }
}
