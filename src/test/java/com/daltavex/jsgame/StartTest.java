/*
 * Checks the launch and the activity's utility entry points. These cover the splash and its
 * timing, a second instance that stops early, resource reads, sharing, store and web links,
 * network and device facts, and messages to the native side. Tests start AppActivity through the
 * base class and then inspect started intents, system service shadows and the logged answers.
 * network builds NetworkInfo objects that carry type names for the availability checks.
 */
package com.daltavex.jsgame;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the splash, sharing, store links and device facts. */
public class StartTest extends GameTestBase {

    @Test
    public void startShowsTheSplashUntilItsTimeThenEndsIt() {
        start();
        // After start the splash is attached and its end has not been reported.
        assertNotNull(activity.mSplash.getParent());
        assertEquals("fail", SaveGameActivity.jni_isEndSplash());

        // splashTime is 2000 ms. At 1800 ms the end has not come, and 200 ms more brings exactly
        // one SPLASH_END with an empty value.
        idleFor(1800);
        assertFalse(answers().contains("SPLASH_END "));
        idleFor(200);
        assertEquals(Arrays.asList("SPLASH_END "), answers());
        assertEquals("ok", SaveGameActivity.jni_isEndSplash());
        // The splash number reads 2 once the splash has ended.
        assertEquals("2", activity.mSplashNo);
    }

    @Test
    public void secondInstanceInTheTaskStopsBeforeAnySetup() {
        controller = Robolectric.buildActivity(AppActivity.class);
        // Marking the activity as not the task root before setup makes it leave early; five
        // seconds later there is no handler, no splash and no answer.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.setup();
        idleFor(5000);

        assertNull(controller.get().mHandler);
        assertNull(controller.get().mSplash);
        assertTrue(answers().isEmpty());
    }

    @Test
    public void removeSplashFadesItOutAndTellsTheGame() {
        start();
        LinearLayout splash = activity.mSplash;
        // The fade is asked to take 100 ms, and 200 ms of idle lets it finish, detach the layout
        // and clear mSplash.
        SaveGameActivity.jni_removeSplash(100);
        idleFor(200);

        assertNull(activity.mSplash);
        assertNull(splash.getParent());
        assertTrue(answers().contains("SPLASH_CLOSE "));
    }

    @Test
    public void resourcesReadAsTextOrNumberWithMissingOnesHandled() {
        start();
        assertEquals("JSGame", SaveGameActivity.jni_getRes("app_name"));
        // A missing name gives null as text and 0 as a number, and a string resource read as a
        // number also gives 0.
        assertNull(activity.getRes("no_such_name"));
        assertEquals(0, activity.getIntRes("no_such_name"));
        assertEquals(0, activity.getIntRes("app_name"));
        assertEquals(2000, SaveGameActivity.jni_getResInt("splashTime"));
    }

    @Test
    public void shareSendsTextImagesThroughAChooser() throws Exception {
        start();
        // The share is sent as a chooser whose EXTRA_INTENT holds the send intent, with the text
        // as body and the app name as subject.
        SaveGameActivity.jni_share("I scored 10");
        Intent text = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I scored 10", text.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("JSGame", text.getStringExtra(Intent.EXTRA_SUBJECT));

        // A one-byte private file plus a Pictures folder on external storage let jni_shareBoast
        // copy the image, so the shared stream's file also holds one byte.
        new FileOutputStream(activity.getFileStreamPath("boast.jpg")).write(1);
        new File(Environment.getExternalStorageDirectory(), "Pictures").mkdirs();
        SaveGameActivity.jni_shareBoast("boast.jpg");
        Intent image = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        File copy = new File(((Uri) image.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("image/jpeg", image.getType());
        assertEquals(1, copy.length());

        // sendPostingImage targets one package directly, without a chooser, and attaches
        // highscore.jpg.
        activity.sendPostingImage("com.example.photos");
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.photos", post.getPackage());
        assertEquals("highscore.jpg", ((Uri) post.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    @Test
    public void storeAndLinksOpenViews() {
        start();
        // Each call starts one view intent; for example, the ID other becomes com.daltavex.other,
        // and rating opens this app's own details page.
        SaveGameActivity.jni_openMarket("com.example.game");
        SaveGameActivity.jni_openUrl("https://example.com/a");
        SaveGameActivity.jni_openURL("https://example.com/b");
        SaveGameActivity.jni_openMarketSearch("puzzle");
        SaveGameActivity.jni_openMarketDetailID("other");
        SaveGameActivity.jni_openMarketRate();

        // The latest started activity comes first.
        for (String uri : new String[] {"market://details?id=com.daltavex.jsgame",
                "market://details?id=com.daltavex.other", "market://search?q=puzzle", "https://example.com/b",
                "https://example.com/a", "market://details?id=com.example.game"}) {
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(uri, view.getDataString());
        }
    }

    @Test
    public void rateFallsBackToTheWebStoreWithoutAStoreApp() {
        start();
        // The web details URL is the only resolvable target, and checkActivities makes starting an
        // unresolvable intent throw, so the store intent fails and the web URL is started instead.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.daltavex.jsgame"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(activity.getApplication()).checkActivities(true);

        SaveGameActivity.jni_openMarketRate();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    /** Sets a network of a type. Robolectric's own have no type names, which Android always gives. */
    private void network(int type, String typeName, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // mTypeName is a private NetworkInfo field, so it is set by reflection.
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.setNetworkInfo(type, info);
    }

    @Test
    public void deviceAndAppFacts() {
        start();
        // A connected WIFI network is enough for ok even while MOBILE is disconnected.
        network(ConnectivityManager.TYPE_WIFI, "WIFI", true);
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("kr");

        assertEquals("ok", SaveGameActivity.jni_isNetworkAvailable());
        assertEquals("1.0.3", SaveGameActivity.jni_getVersion());
        assertEquals("kr", SaveGameActivity.jni_getCountryCode());
        assertEquals("com.daltavex.jsgame", SaveGameActivity.jni_getPackageName());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // ANDROID_ID is set after start, and getUUID reads it when called. The ID's
        // String.hashCode widens to a long that must equal the UUID's high 64 bits, so a negative
        // hash needs all-ones upper bits.
        assertEquals("a1b2c3".hashCode(), UUID.fromString(SaveGameActivity.getUUID()).getMostSignificantBits());

        SaveGameActivity.jni_toast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        // jni_NotiStr passes any key and value straight through, while trace and nativeLog answer
        // under TRACE and NATIVE_LOG, the latter as JSON with code and log.
        SaveGameActivity.jni_NotiStr("ANY_KEY", "any value");
        activity.trace("here");
        activity.nativeLog("Native", "oops");
        assertEquals(Arrays.asList("ANY_KEY any value", "TRACE here",
                "NATIVE_LOG {\"code\":\"Native\", \"log\":\"oops\"}"), answers());

        // The duration is given in seconds, so 2 becomes 2000 ms.
        SaveGameActivity.jni_vibrator(2);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(2000, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void networkCountsOnlyConnectedWifiOrMobileUnlessSwitchedOn() {
        start();
        network(ConnectivityManager.TYPE_WIFI, "WIFI", false);
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false);
        // A connected ethernet network, with WIFI and MOBILE disconnected, answers fail.
        network(ConnectivityManager.TYPE_ETHERNET, "ETHERNET", true);
        assertEquals("fail", SaveGameActivity.jni_isNetworkAvailable());

        // With JM_Switch at 1, the same networks answer ok.
        SaveGameActivity.JM_Switch = 1;
        assertEquals("ok", SaveGameActivity.jni_isNetworkAvailable());
    }
}
