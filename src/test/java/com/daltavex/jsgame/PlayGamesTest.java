/*
 * Checks the activity's Play Games paths: sign-in with the device's Google account, leaderboards,
 * achievements, cloud save and real-time multiplayer. Before each test one Google account is added
 * and AsyncTask work is set to run on the calling thread. login clears the log after signing in,
 * so that only the answers under test remain. Screens the activity opens are read through
 * nextScreen, by request code, action and extras.
 */
package com.daltavex.jsgame;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Google sign-in, leaderboards, achievements, cloud save and multiplayer. */
public class PlayGamesTest extends GameTestBase {

    /**
     * The expected player ID is g followed by the account name's String.hashCode as an unsigned
     * decimal, so a hash of -1 would give g4294967295.
     */
    private static final String LOGIN = "GOOGLE_LOGIN {\"id\":\"g" + Integer.toUnsignedString("hero@gmail.com".hashCode())
            + "\",\"name\":\"hero\"}";
    /**
     * A sign-out answers with an empty name and an empty id.
     */
    private static final String LOGOUT = "GOOGLE_LOGOUT {\"name\":\"\",\"id\":\"\"}";

    @Before
    public void addGoogleAccount() {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("hero@gmail.com", "com.google"));
        // AsyncTask work runs at once on the calling thread, so a sign-in's background step has
        // finished and only its posted result waits for idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void login() {
        start();
        SaveGameActivity.jni_loginGoogle();
        idle();
        ShadowLog.clear();
    }

    @Test
    public void signInAndOutWithTheDevicesAccount() {
        start();
        SaveGameActivity.jni_loginGoogle();
        idle();
        // isLogin changes at once on logout, with no idle needed.
        assertTrue(activity.isLogin());
        SaveGameActivity.jni_logoutGoogle();
        assertFalse(activity.isLogin());
        SaveGameActivity.jni_loginGoogle2();
        idle();
        // jni_loginGoogle2 signs in again after the logout and gives the same answer as the first
        // sign-in.
        assertEquals(Arrays.asList(LOGIN, LOGOUT, LOGIN), answers());
    }

    @Test
    public void aRepeatSignInOfTheSamePlayerSendsNothing() {
        login();
        // Neither sign-in call answers anything for a player who is already signed in.
        SaveGameActivity.jni_loginGoogle2();
        SaveGameActivity.jni_loginGoogle();
        idle();
        assertTrue(answers().isEmpty());
    }

    @Test
    public void theSwitchBlocksSignIn() {
        start();
        // With JM_Switch set to 1 before the call, sign-in answers nothing at all.
        SaveGameActivity.JM_Switch = 1;
        SaveGameActivity.jni_loginGoogle();
        idle();
        assertTrue(answers().isEmpty());
    }

    @Test
    public void noAccountLogsOut() {
        // Removes the account added before each test, so that sign-in finds no account.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).removeAllAccounts();
        start();
        SaveGameActivity.jni_loginGoogle();
        idle();
        assertEquals(Arrays.asList(LOGOUT), answers());
    }

    @Test
    public void signInFailuresAndReconnectsReachTheGame() {
        start();
        for (int code : new int[] {GamesActivityResultCodes.RESULT_APP_MISCONFIGURED, GamesActivityResultCodes.RESULT_LICENSE_FAILED,
                GamesActivityResultCodes.RESULT_SIGN_IN_FAILED, Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            // For request code 9001, the three failures each answer GOOGLE_PLAY_ERROR with their
            // name, while canceled and OK answer nothing.
            activity.onActivityResult(9001, code, null);
        }
        // A reconnect-required result on 5001, the leaderboard request code checked below, answers
        // a logout.
        activity.onActivityResult(5001, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
        assertEquals(Arrays.asList("GOOGLE_PLAY_ERROR APP_MISCONFIGURED", "GOOGLE_PLAY_ERROR LICENSE_FAILED",
                "GOOGLE_PLAY_ERROR SIGN_IN_FAILED", LOGOUT), answers());
    }

    @Test
    public void leaderboardsKeepTheBestScore() {
        login();
        // The 7 submitted after a 10 does not replace it, so the board's best extra stays 10,
        // carried as a Long.
        SaveGameActivity.jni_onSetScore("stage", 10);
        SaveGameActivity.jni_submitScore("stage", 7);
        SaveGameActivity.jni_openScore("stage");
        ShadowActivity.IntentForResult board = nextScreen(activity);
        assertEquals(5001, board.requestCode);
        assertEquals("stage", board.intent.getStringExtra("leaderboardId"));
        assertEquals(10L, board.intent.getSerializableExtra("best"));

        SaveGameActivity.jni_openScoreAll();
        // The all-boards screen carries every best score as a map from leaderboard ID to score.
        assertEquals(Collections.singletonMap("stage", 10L), nextScreen(activity).intent.getSerializableExtra("best"));
    }

    @Test
    public void achievementsUnlockAndShow() {
        login();
        SaveGameActivity.jni_unlockAchievement("first_win");
        SaveGameActivity.jni_openAchievement();
        // Unlocked achievement IDs reach the achievements screen as a string list extra.
        assertEquals(Arrays.asList("first_win"), nextScreen(activity).intent.getStringArrayListExtra("unlocked"));
    }

    @Test
    public void aRequestThatNeedsSignInResumesOnceAfterIt() {
        start();
        // Opening a board while signed out signs in first and still opens the board.
        SaveGameActivity.jni_openScore("stage");
        idle();
        assertEquals("stage", nextScreen(activity).intent.getStringExtra("leaderboardId"));
        // LOGIN_OK_NONE after the sign-in shows that the pending request was carried out and
        // cleared.
        assertEquals(SaveGameActivity.LOGIN_OK_NONE, SaveGameActivity.LOGIN_OK_TYPE);

        Runnable[] requests = {SaveGameActivity::jni_openScoreAll, SaveGameActivity::jni_openAchievement,
                SaveGameActivity::jni_cloudSaveReady, SaveGameActivity::jni_cloudLoadReady,
                () -> SaveGameActivity.jni_mpQuickStart("{}")};
        // Each request is made while signed out, so it signs in and then runs. The waiting room,
        // opened last, is read first.
        for (Runnable request : requests) {
            SaveGameActivity.jni_logoutGoogle();
            request.run();
            idle();
        }
        assertEquals("com.google.android.gms.games.SHOW_WAITING_ROOM", nextScreen(activity).intent.getAction());
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", nextScreen(activity).intent.getAction());
        assertEquals("com.google.android.gms.games.SHOW_ALL_LEADERBOARDS", nextScreen(activity).intent.getAction());
        // The cloud ready answers carry an empty value, which leaves the trailing space.
        assertTrue(answers().containsAll(Arrays.asList("cloudSaveReady ", "cloudLoadReady ")));

        ShadowLog.clear();
        // A later sign-in must not rerun any earlier request, so it opens no screen and gives no
        // answer.
        SaveGameActivity.jni_loginGoogle2();
        idle();
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        assertTrue(answers().isEmpty());
    }

    @Test
    public void cloudSaveThenLoadGivesTheDataBack() throws Exception {
        login();
        SaveGameActivity.jni_cloudSaveReady();
        SaveGameActivity.jni_cloudLoadReady();
        SaveGameActivity.jni_cloudSave("{\"level\":3}");
        // The two ready answers come first, so the save result is the third answer.
        String saved = answers().get(2);
        assertTrue(saved, saved.startsWith("cloudSaveResult {\"result\":\"ok\", \"time\":\""));

        SaveGameActivity.jni_cloudLoad();
        JSONObject loaded = new JSONObject(answers().get(3).substring("cloudLoadResult ".length()));
        assertEquals("{\"level\":3}", loaded.getString("data"));
        // A load returns the saved data together with the time that the save answered.
        assertEquals(new JSONObject(saved.substring("cloudSaveResult ".length())).getString("time"), loaded.getString("time"));

        // The slot-taking calls, here with slot 0, also save and load. Their load answer is the
        // sixth, after the save answer at index 4.
        SaveGameActivity.jni_googleSaveCloud("{level:4}", 0);
        SaveGameActivity.jni_googleLoadCloud(0);
        assertEquals("{level:4}", new JSONObject(answers().get(5).substring("cloudLoadResult ".length())).getString("data"));
        assertEquals(Arrays.asList("cloudSaveReady ", "cloudLoadReady "), answers().subList(0, 2));

        SaveGameActivity.jni_logoutGoogle();
        SaveGameActivity.jni_cloudSave("{level:5}");
        SaveGameActivity.jni_cloudLoad();
        // Once signed out, a save answers fail and a load answers error; these come at indexes 7
        // and 8, after the logout answer at 6.
        assertEquals(Arrays.asList("cloudSaveResult fail", "cloudLoadResult error"), answers().subList(7, 9));
    }

    @Test
    public void quickMatchConnectsTalksAndLeaves() throws Exception {
        login();
        // The waiting room opens with request code 11004, and the CONNECT answer comes first.
        SaveGameActivity.jni_mpQuickStart("{\"minPlayer\":1, \"maxPlayer\":2}");
        idle();
        assertEquals(11004, nextScreen(activity).requestCode);
        JSONObject connect = new JSONObject(answers().get(0).substring("MP ".length()));
        assertEquals("CONNECT", connect.getString("ACT"));
        assertEquals("p_1", connect.getString("myID"));
        // players has three entries, one more than maxPlayer 2, and the local player is p_1.
        assertEquals(3, connect.getJSONArray("players").length());

        // A send is logged under RealTimeMultiplayer as the recipient followed by the payload.
        SaveGameActivity.jni_mpSend("p_2", "move:4");
        assertEquals(Arrays.asList("p_2 received move:4"), logs("RealTimeMultiplayer"));
        // A received message reaches the game as MP followed by its bytes as text.
        activity.thisRTMessageReceivedListener.onRealTimeMessageReceived(new RealTimeMessage("move:5".getBytes()));
        assertEquals("MP move:5", answers().get(1));

        // Leaving clears the room ID, and a send made afterwards logs nothing more.
        SaveGameActivity.jni_mpLeaveRoom();
        assertNull(activity.mRoomID);
        SaveGameActivity.jni_mpSend("p_2", "move:6");
        idle();
        assertEquals(1, logs("RealTimeMultiplayer").size());

        // The waiting room returning left-room answers GOOGLE_MP_QUIT with an empty object.
        activity.onActivityResult(11004, GamesActivityResultCodes.RESULT_LEFT_ROOM, null);
        assertEquals("GOOGLE_MP_QUIT {}", answers().get(2));
    }

    @Test
    public void badMatchSettingsFallBackToOneOpponent() throws Exception {
        login();
        // minPlayer 2 with no maxPlayer makes both counts fall back to 1, so players holds 2
        // entries, again one more than the maximum.
        SaveGameActivity.jni_mpQuickStart("{\"minPlayer\":2}");
        idle();
        assertEquals(1, SaveGameActivity.mMinAutoPlayer);
        assertEquals(1, SaveGameActivity.mMaxAutoPlayer);
        assertEquals(2, new JSONObject(answers().get(0).substring(3)).getJSONArray("players").length());
    }
}
