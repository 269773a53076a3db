/*
 * Builds the launcher activity through its full start and advances the paused main looper five
 * seconds so that posted and delayed work runs. It then prints every message logged under the tag
 * that records what the native side received.
 */
package com.daltavex.jsgame;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would: the launcher activity goes through its whole start, the main
 * looper runs the splash timer, and what the game's native side received is printed.
 * Run it with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Five seconds outlasts the 2000 ms splash time that StartTest relies on, so the splash
        // end is among the printed lines.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NativeNotiJSon")) {
            System.out.println("native side received: " + item.msg);
        }
    }
}
