/*
 * Shared scaffolding for the app's Robolectric tests. start builds an activity through its full
 * start, idles the main looper and keeps the controller for later lifecycle steps. The static
 * helpers read logs, preferences and started screens. The native side's answers are read back from
 * the log tag NativeNotiJSon, so tests clear ShadowLog to examine just one stretch of answers.
 */
package com.daltavex.jsgame;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

/** Starts the launcher activity as Android does and reads what the game's native side received. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    /**
     * Set by start; tests call lifecycle steps on it, such as pause and resume, to reach the
     * activity's own callbacks.
     */
    protected ActivityController<? extends AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void resetStatics() {
        // The activity's statics outlive one test, as they outlive one activity on a device.
        SaveGameActivity.mAdmobRewardIsReady = false;
        SaveGameActivity.LOGIN_OK_TYPE = SaveGameActivity.LOGIN_OK_NONE;
    }

    protected AppActivity start() {
        return start(AppActivity.class);
    }

    protected AppActivity start(Class<? extends AppActivity> activityClass) {
        // setup runs create, start, post-create, resume and visible, and the idle after it runs
        // what those steps posted, so launch answers are logged before the test checks them.
        controller = Robolectric.buildActivity(activityClass).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Starts the third-party SDKs as a game whose user already accepted does. */
    protected AppActivity startAccepted() {
        // Stored before the start because the launch reads it.
        engineDefaults().edit().putString("GDPR_Accept", "yes").commit();
        return start();
    }

    static SharedPreferences engineDefaults() {
        // Tests write GDPR_Accept and GDPR_AGE to this file before a start or between calls.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFile", 0);
    }

    /**
     * Runs every task that is due now without advancing the clock, so delayed work such as the
     * splash end needs idleFor.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** What the native side received, each as "key value". */
    static List<String> answers() {
        return logs("NativeNotiJSon");
    }

    static ShadowActivity.IntentForResult nextScreen(Activity activity) {
        // Each call takes one started-for-result activity off the list, and the tests read them
        // newest first.
        return shadowOf(activity).getNextStartedActivityForResult();
    }
}
