/*
 * Acts as the Java side of a cocos2d-x game, exposing static jni_ entry points that forward to the
 * single instance held in mContext. Most of them hop onto the UI thread, either through
 * mActivity.runOnUiThread or by posting a message code to mHandler. Results flow back through the
 * native NativeNotiJSon(key, value) call, with a plain string or a JSON text as the value. At
 * startup it plays a chain of splash images, then starts ads and analytics once consent and age
 * are known. It also drives Google Play Games sign-in, leaderboards, achievements, snapshot cloud
 * save/load, real-time multiplayer rooms and billing through BillingManager. Actions requested
 * while signed out are stored in LOGIN_OK_TYPE and replayed by the sign-in success listener.
 */
package com.daltavex.jsgame;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.request.GameRequest;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.example.games.basegameutils.GameHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every constructor path used by the framework goes through the no-argument constructor, which
 * stores this instance in the static mContext and mes fields, so the static jni_ methods always
 * act on the most recently constructed activity.
 */
public class SaveGameActivity extends org.cocos2dx.lib.Cocos2dxActivity {

    private static final String TAG = "SaveGameActivity";

    /**
     * Tag for the ad-request and consent log lines, kept apart from TAG.
     */
    public static String logTag = "cocos2d-x";

    /**
     * Assigned in the no-argument constructor; every static jni_ method dereferences it, so none
     * of them may run before the activity object exists.
     */
    public static SaveGameActivity mContext; // 컨텍스트저장용
    /**
     * Assigned only in onCreate after the task-root check, so jni_ methods that call
     * mActivity.runOnUiThread need onCreate to have passed that check first.
     */
    static Cocos2dxActivity mActivity; // 스레드용
    /**
     * Context that jni_toast hands to Toast; assigned together with mContext.
     */
    public static Context mes;

    /**
     * Read from the JM_Switch integer resource. A value of 1 makes isNetworkAvailable report true
     * without asking the system, and any value above 0 makes onLoginGoogle return without signing
     * in.
     */
    public static int JM_Switch = 0;

    /**
     * Client flags handed to GameHelper through mRequestedClients; GOOGLE_LOGIN is instead a
     * mHandler message code that triggers onLoginGoogle.
     */
    public static final int CLIENT_GAMES = 1;
    public static final int CLIENT_ALL = 11;
    public static final int GOOGLE_LOGIN = 2;

    /**
     * Room id of the current real-time room; set in onConnectedToRoom and cleared on disconnect or
     * after mpLeaveRoom issues a leave, so a non-null value means a room should be left before
     * joining another.
     */
    public String mRoomID = null;
    /**
     * Own participant id inside the current room; used to skip yourself when sending and to pick
     * the single QUIT notification in onPeerLeft.
     */
    public String mMyID = null;
    public String tHomeNick = null;
    /**
     * Last participant list seen from the room; replaced by mpUpdateRoom and onConnectedToRoom,
     * and read by the send and peer-left paths.
     */
    ArrayList<Participant> mParticipants = null;
    LinearLayout layout;
    LinearLayout mainLayout;

    /**
     * Created lazily by getGameHelper on the first login. Many helper wrappers below
     * (getApiClient, isSignedIn, signOut, beginUserInitiatedSignIn) dereference it directly, so
     * only isLogin and the lifecycle callbacks may be called while it is still null.
     */
    protected GameHelper mHelper = null;

    final int RC_RESOLVE = 5000;
    /**
     * Request code shared by the leaderboard and achievement screens; onActivityResult checks it
     * for the reconnect-required result.
     */
    final int RC_UNUSED = 5001;
    /**
     * onCreate overwrites this from the requestedClients resource before any helper is built, so
     * the value in force is the resource value or CLIENT_ALL.
     */
    protected int mRequestedClients = CLIENT_ALL;
    protected boolean mDebugLog = false;
    /**
     * Becomes true only when the consent update callback reports PERSONALIZED; setNonPersonalized
     * sets it back to false.
     */
    protected boolean mIsConsentStatusPersonalized = false;
    /**
     * Computed from the stored age in ThirdPratyInitializingAndSetConsentStatus and read by
     * newAdRequestBuilder to pick the child-directed request form.
     */
    protected boolean mIsChildrenForCoppaOrGoogleFamilies = false;
    protected boolean mIsEEAUser = false;
    /**
     * One-time guard: the consent flags are recomputed on every call, but ad, analytics and banner
     * setup happen only while this is still false.
     */
    protected boolean mIsThirdPratyInited = false;
    /**
     * Set by the start and main interstitial listeners on load and cleared on load failure; the
     * matching jni_isReady... methods read them synchronously.
     */
    protected boolean mIsReadyStartInterstitialAd = false;
    protected boolean mIsReadyMainInterstitialAd = false;

    /**
     * Auto-match player bounds for mpQuickStart, written by jni_mpQuickStart; both fall back to 1
     * when the JSON cannot be read.
     */
    public static int mMinAutoPlayer = 1;
    public static int mMaxAutoPlayer = 1;

    private FirebaseAnalytics mFirebaseAnalytics;

    private String encoding = "UTF-8";

    // Request code used to invoke sign in user interactions.
    private static final int RC_SIGN_IN = 9001;

    private static final int RC_SELECT_PLAYERS = 10000;

    private static final int RC_ACHIEVEMENTS = 10002;

    private static final int RC_MP_QUIT = 10005;

    private static final int RC_SAVED_GAMES = 9009;

    /**
     * Static, so it counts snapshot conflicts across the recursive cloudSave calls. It resets to 0
     * whenever an open succeeds. With the limit of 5 the counter reaches 1 through 4 and retries
     * each time, and the fifth straight conflict reports timeout instead of retrying.
     */
    static int cloudSaveRetryCount = 0;
    static int MAX_cloudSaveRetryCount = 5;

    /**
     * Codes for the action that onSignInSucceeded should replay after a login started by that
     * action; NONE means only the GOOGLE_LOGIN notice is sent.
     */
    public static final int LOGIN_OK_NONE = 0;
    public static final int LOGIN_OK_LEADERBOARD = 1;
    public static final int LOGIN_OK_ALLLEADERBOARD = 2;
    public static final int LOGIN_OK_ACHIEVEMENT = 3;
    public static final int LOGIN_OK_MULTIPLAY = 4;
    public static final int LOGIN_OK_CLOUD_SAVE = 11;
    public static final int LOGIN_OK_CLOUD_LOAD = 12;

    /**
     * Pending post-login action, set by loginGoogleToPopup, cleared by callLoginGoogle and reset
     * to NONE after the replay switch runs. LOGIN_OK_REQUEST_ID carries the leaderboard id for the
     * LEADERBOARD case.
     */
    public static int LOGIN_OK_TYPE = LOGIN_OK_NONE;
    public static String LOGIN_OK_REQUEST_ID;

    /**
     * Taken from the JSGame string resource, so it is null when that resource is absent.
     */
    public static String GameID = "";
    public int Pro = 0;
    public int InApp = 0;

    public double ScreenWidth = 0.0;
    public double ScreenHeight = 0.0;

    /**
     * mSplashNo is the suffix added to the splash resource names: empty for the first image, then
     * "2", "3" and so on as splash() advances.
     */
    protected String mSplashSound = null;
    protected String mSplashNo = "";

    /**
     * sSignID holds the player id of the last reported sign-in, so a repeated success for the same
     * player does not send GOOGLE_LOGIN again; nativeGoogleLogOut clears both fields.
     */
    public boolean bSignOK = false;
    public String sSignID = "";

    /**
     * Built on the UI thread in onCreate, so every message it receives runs there; sendMessage and
     * displayInterstitial do nothing while it is still null.
     */
    protected Handler mHandler = null;

    protected static String VungleID;
    protected static String VunglePlacementIDInters;
    protected static String VunglePlacementIDV4VC;
    protected static Boolean VungleInitSuccess = false;

    /**
     * Returns an empty string when the key is missing or its value cannot be turned into a string,
     * instead of throwing JSONException.
     */
    public String JSonStr(JSONObject jsonObj, String name) {
        try {
            return jsonObj.getString(name);
        } catch (JSONException e) {
            return "";
        }

    }

    /**
     * Returns 0 when the key is missing or its value is not a number that getInt accepts, for
     * example "abc".
     */
    public int JSonInt(JSONObject jsonObj, String name) {
        try {
            return jsonObj.getInt(name);
        } catch (JSONException e) {
            return 0;
        }

    }

    public void onToast(String str) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = str;
    }

    /**
     * May be called from any thread; the toast itself is always posted to the UI thread through
     * mActivity.
     */
    public static void jni_toast(final String Text) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mes, Text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Looks the name up as a string resource of this package. An unknown name gives identifier 0,
     * and getString(0) throws Resources.NotFoundException, a RuntimeException, so any missing name
     * comes back as null.
     */
    protected String getRes(String resName) {
        try {
            return getResources().getString(getResources().getIdentifier(resName, "string", getPackageName()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Gives 0 both for a missing resource and for text that is not an integer: "12" gives 12,
     * while "abc" or an absent name gives 0.
     */
    protected int getIntRes(String resName) {
        String appId = getRes(resName);
        int ret = 0;
        if (appId != null) {
            try {
                ret = Integer.parseInt(appId);
            } catch (NumberFormatException e) {
            }
        }
        return ret;
    }

    /**
     * Sends the text to native under the TRACE key.
     */
    public void trace(String s) {
        NativeNotiJSon("TRACE", s);
    }

    private final Activity mDefActivity = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The base class must run first so the cocos2d-x view and native side exist before
        // anything below reports back through NativeNotiJSon.
        super.onCreate(savedInstanceState);
        // On a second instance this returns with mActivity, mHandler and the splash left unset, so
        // jni_ calls that depend on them would fail for that instance.
        if (!isTaskRoot()) {
            // Another instance of the root activity is already running in this task.
            return;
        }
        mCocos2dActivity = this;
        mActivity = this;

        // Starts the asynchronous consent lookup first; its callback only sets
        // mIsConsentStatusPersonalized and does not wait for anything else here.
        requestConsentInfoUpdate();

        // When the resource is absent the default CLIENT_ALL applies; when it is present but not
        // numeric, getIntRes turns it into 0.
        if (getRes("requestedClients") == null) {
            mRequestedClients = CLIENT_ALL;
        } else {
            mRequestedClients = getIntRes("requestedClients");
        }

        JM_Switch = getIntRes("JM_Switch");

        GameID = getRes("JSGame");
        Pro = getIntRes("JSPro");

        // Ads and analytics start here only when an earlier run stored GDPR_Accept as "yes";
        // otherwise they wait for jni_ThirdPratyInitializingAndSetConsentStatus.
        String strIsAccepted = Cocos2dxHelper.getStringForKey("GDPR_Accept", "");
        if (strIsAccepted.equals("yes")) {
            ThirdPratyInitializingAndSetConsentStatus();
        }

        // Maps message codes to UI-thread actions: 0 shows the regular interstitial, GOOGLE_LOGIN
        // and 9 start sign-in, the SMART_BANNER_ and RECT_BANNER_ codes drive the two banners, and
        // SPLASH_SOUND plays the splash sound. New codes must not reuse these values.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        createInterstitial();
                        break;
                    case 1:
                        Toast.makeText(mContext, "///", 2000).show();
                        break;
                    case GOOGLE_LOGIN:
                        onLoginGoogle();
                        break;
                    case 9:
                        loginGoogle2();
                        break;
                    case SMART_BANNER_SHOW:
                        showSmartBanner();
                        break;
                    case SMART_BANNER_HIDE:
                        hideSmartBanner();
                        break;
                    case SMART_BANNER_PAUSE:
                        pauseSmartBanner();
                        break;
                    case SMART_BANNER_RESUME:
                        resumeSmartBanner();
                        break;
                    case SMART_BANNER_REFRESH:
                        refreshSmartBanner();
                        break;
                    case RECT_BANNER_SHOW:
                        showRectBanner();
                        break;
                    case RECT_BANNER_HIDE:
                        hideRectBanner();
                        break;
                    case SPLASH_SOUND:
                        // Plays the current splash sound once, because the loop flag is false.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxHelper.playBackgroundMusic(mSplashSound, false);
                            }
                        });
                        break;
                }

                super.handleMessage(msg);
            }
        };

        // Starts the splash chain; each image reschedules splash() until no further splash
        // resource exists.
        splash();
    }

    /**
     * Picks one of three request forms. Not a child gives a plain request. A child in the EEA (or
     * of unknown location) gets child-directed treatment plus extras for a "G" content rating and
     * under-age-of-consent. Any other child gets child-directed treatment only. Before third-party
     * init both flags are false, so requests are plain. pTag only labels the log line.
     */
    public AdRequest newAdRequestBuilder(String pTag) {
        if (mIsChildrenForCoppaOrGoogleFamilies == false) {
            Log.d(logTag, pTag + " A R");
            return new AdRequest.Builder().build();
        }

        if (this.mIsEEAUser) {
            Log.d(logTag, pTag + " GDPR C R");
            Bundle extras = new Bundle();
            extras.putString("max_ad_content_rating", "G");
            extras.putBoolean("tag_for_under_age_of_consent", true);

            return new AdRequest.Builder()
                    .tagForChildDirectedTreatment(true)
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        Log.d(logTag, pTag + " C R");
        return new AdRequest.Builder()
                .tagForChildDirectedTreatment(true)
                .build();
    }

    /**
     * Marks consent as personalized and recomputes the EEA and child flags on every call, so later
     * ad requests follow the newest stored age. The one-time block below then creates analytics,
     * interstitials, rewarded video and banners.
     */
    public void ThirdPratyInitializingAndSetConsentStatus() {
        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.PERSONALIZED);

        mIsEEAUser = isEEAUser();

        try {
            // Stored age defaults to 0, which counts as a child. When the device language is "ko"
            // one is subtracted, so a stored 13 becomes 12 and is treated as under 13.
            int age = Cocos2dxHelper.getIntegerForKey("GDPR_AGE", 0);
            if (Cocos2dxHelper.getCurrentLanguage().equals("ko")) {
                --age;
            }

            mIsChildrenForCoppaOrGoogleFamilies = age < 13;
        } catch (NumberFormatException e) {
            mIsChildrenForCoppaOrGoogleFamilies = false;
        }

        // Passes the same child decision to the AppLovin SDK on every call, including the calls
        // after the one-time guard.
        if (mIsChildrenForCoppaOrGoogleFamilies) {
            AppLovinPrivacySettings.setIsAgeRestrictedUser(true, mContext);
        } else {
            AppLovinPrivacySettings.setIsAgeRestrictedUser(false, mContext);
        }

        // 플러그인 초기화를 한번만 하기 위해서
        if (mIsThirdPratyInited) {
            return;
        }
        mIsThirdPratyInited = true;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Each ad unit id comes from a string resource and is null when that resource is missing,
        // which switches the matching ad off below.
        AdMobID = getRes("admobIAD");
        AdMobStartID = getRes("admobStartIAD");
        AdMobMainID = getRes("admobMainIAD");
        AdMobAppID = getRes("admobAppID");
        AdMobBannerID = getRes("admobBanner");
        AdMobMidBannerID = getRes("admobMidBanner");
        AdMobMidGravity = getIntRes("admobMidGravity");

        // Banner ids missing or shorter than two characters fall back to the interstitial unit id,
        // but only when that id exists.
        if (AdMobID != null) {
            if (AdMobBannerID == null || AdMobBannerID.length() < 2) {
                AdMobBannerID = AdMobID;
            }

            if (AdMobMidBannerID == null || AdMobMidBannerID.length() < 2) {
                AdMobMidBannerID = AdMobID;
            }
        }

        // A missing or non-numeric admobMidGravity resource reads as 0 and becomes Gravity.BOTTOM,
        // which later combines with CENTER in initRectBanner.
        if (AdMobMidGravity < 1) {
            AdMobMidGravity = Gravity.BOTTOM;
        }

        // MobileAds is initialized only with an app id, and the rewarded video setup sits inside
        // this block, so it also needs that id.
        if (AdMobAppID != null) {
            MobileAds.initialize(this, AdMobAppID);

            AdMobVideoID = getRes("admobVAD");
            if (AdMobVideoID != null) {
                // Rewarded video is created on the UI thread; a failure there is logged and leaves
                // mAdmobReward null, so jni_AdMob_isReady keeps answering "no".
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mAdmobReward = MobileAds.getRewardedVideoAdInstance(mActivity);
                            mAdmobReward.setRewardedVideoAdListener(mAdmobRewardListener);
                            loadAdmobRewardAd();
                        } catch (Exception e) {
                            Log.d(TAG, "admob error " + e.getLocalizedMessage());
                        }
                    }
                });
            }
        }

        if (AdMobStartID != null) {
            // The listener is attached before loadAd so the first load result reaches native. A
            // NullPointerException during loading sets the field to null, and
            // createStartInterstitial then only reports STARTIAD_CLOSED.
            mStartInterstitial = new InterstitialAd(mContext);
            if (mStartInterstitial != null) {
                setEventStartInterstitial();

                mStartInterstitial.setAdUnitId(AdMobStartID);
                try {
                    AdRequest adRequest = newAdRequestBuilder("StartInterstitialAd");
                    mStartInterstitial.loadAd(adRequest);
                } catch (NullPointerException e) {
                    mStartInterstitial = null;
                }
            }
        }

        if (AdMobMainID != null) {
            // Same setup as the start interstitial but for the main slot, whose events use the
            // MAINIAD_ prefix.
            mMainInterstitial = new InterstitialAd(mContext);
            if (mMainInterstitial != null) {
                setEventMainInterstitial();

                mMainInterstitial.setAdUnitId(AdMobMainID);
                try {
                    AdRequest adRequest = newAdRequestBuilder("MainInterstitialAd");
                    mMainInterstitial.loadAd(adRequest);
                } catch (NullPointerException e) {
                    mMainInterstitial = null;
                }
            }
        }

        if (AdMobID != null) {
            // Regular interstitial whose events use the IAD_ prefix; createInterstitial later
            // replaces this object after each show.
            mInterstitial = new InterstitialAd(mContext);
            if (mInterstitial != null) {
                setEventInterstitial();

                mInterstitial.setAdUnitId(AdMobID);
                try {
                    AdRequest adRequest = newAdRequestBuilder("InterstitialAd");
                    mInterstitial.loadAd(adRequest);
                } catch (NullPointerException e) {
                    mInterstitial = null;
                }
            }
        }
        // Both banners are created hidden here; later show messages only make them visible and
        // resume them.
        initSmartBanner();
        initRectBanner();
        vungleInit();
        applovinInit();
    }

    public boolean isEEAUser() {
        // True when the consent SDK places the request in the EEA or cannot tell, so an unknown
        // location gets the stricter child request form.
        return ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown();
    }

    public static String jni_isEEAUser() {
        return mContext.isEEAUser() ? "yes" : "no";
    }

    public static String jni_isConsentStatusPersonalized() {
        return mContext.mIsConsentStatusPersonalized ? "yes" : "no";
    }

    /**
     * Switches the consent SDK and AppLovin to non-personalized and then asks the consent SDK for
     * an update again.
     */
    public void setNonPersonalized() {
        mIsConsentStatusPersonalized = false;
        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        AppLovinPrivacySettings.setHasUserConsent(false, mContext);
        requestConsentInfoUpdate();
    }

    public static void jni_setNonPersonalized() {
        mContext.setNonPersonalized();
    }

    /**
     * Consent init touches views and ad objects, so it always runs on the UI thread no matter
     * which thread the caller uses.
     */
    public static void jni_ThirdPratyInitializingAndSetConsentStatus() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.ThirdPratyInitializingAndSetConsentStatus();
            }
        });
    }

    protected void requestConsentInfoUpdate() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-0000000000000000"};
        // Only a PERSONALIZED answer changes state here; any other status and any failure leave
        // mIsConsentStatusPersonalized as it was.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated
                Log.d(logTag, "Update consent sdk is..." + consentStatus);

                if (consentStatus == ConsentStatus.PERSONALIZED) {
                    mIsConsentStatusPersonalized = true;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // 동의 실패
                Log.d(logTag, "Failed Updating consent sdk is..." + errorDescription);
            }
        });
    }

    private AdView mSmartBanner = null;
    private AdView mRectBanner = null;

    /**
     * Static, because the static reward listener and the jni_AdMob_ methods use it; the ready flag
     * turns true when a load finishes and false on close or load failure.
     */
    private static RewardedVideoAd mAdmobReward;
    static boolean mAdmobRewardIsReady = false;

    /**
     * Does nothing while the ad has not been created or an ad is already loaded, so repeated load
     * requests cannot throw away a ready video.
     */
    private static void loadAdmobRewardAd() {
        if (mAdmobReward != null && !mAdmobRewardIsReady) {
            mAdmobReward.loadAd(AdMobVideoID, mContext.newAdRequestBuilder("RewardAd"));
        }
    }

    protected boolean vungleIsReady() {
        if (!VungleInitSuccess) {
            return false;
        }
        if (VungleID == null) {
            return false;
        }
        if (!isNetworkAvailable()) {
            return false;
        }
        return false;
    }

    protected boolean vungleIADIsReady() {
        if (!VungleInitSuccess) {
            return false;
        }
        if (VungleID == null) {
            return false;
        }
        if (!isNetworkAvailable()) {
            return false;
        }
        return false;
    }

    /**
     * Always returns "no" at once; if the interstitial is loaded, readiness arrives later as an
     * IAD_LOADED event posted from the UI thread.
     */
    public static String jni_admobIAD_isReady() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContext.admobIAD_isReady()) {
                    mContext.NativeNotiJSon("IAD_LOADED", "admob");
                }
            }
        });
        return "no";
    }

    public static void jni_admobIAD_show() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.createInterstitial();
            }
        });
    }

    /**
     * Same pattern as jni_admobIAD_isReady with the STARTIAD_LOADED event;
     * jni_isReadyStartInterstitialAd gives a synchronous answer from the listener flag.
     */
    public static String jni_admobStartIAD_isReady() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContext.admobStartIAD_isReady()) {
                    mContext.NativeNotiJSon("STARTIAD_LOADED", "admob");
                }
            }
        });
        return "no";
    }

    public static String jni_isReadyStartInterstitialAd() {
        return mContext.mIsReadyStartInterstitialAd ? "yes" : "no";
    }

    public static void jni_admobStartIAD_show() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.createStartInterstitial();
            }
        });
    }

    /**
     * Same pattern for the main interstitial, reporting MAINIAD_LOADED.
     */
    public static String jni_admobMainIAD_isReady() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContext.admobMainIAD_isReady()) {
                    mContext.NativeNotiJSon("MAINIAD_LOADED", "admob");
                }
            }
        });
        return "no";
    }

    public static String jni_isReadyMainInterstitialAd() {
        return mContext.mIsReadyMainInterstitialAd ? "yes" : "no";
    }

    public static void jni_admobMainIAD_show() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.createMainInterstitial();
            }
        });
    }

    public static String jni_facebookIAD_isReady() {
        return mContext.facebookIAD_isReady() ? "ok" : "no";
    }

    public static void jni_facebookIAD_show() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.facebook_showInterstitial();
            }
        });
    }

    public static String jni_applovinIAD_isReady() {
        return mContext.applovinIADIsReady() ? "ok" : "no";
    }

    public void applovinIAD_show() {
        mContext.NativeNotiJSon("IAD_CLOSED", "applovin");
    }

    public static void jni_applovinIAD_show() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.applovinIAD_show();
            }
        });
    }

    public static String jni_vungleIAD_isReady() {
        return mContext.vungleIADIsReady() ? "ok" : "no";
    }

    public void vungleIAD_show() {
        NativeNotiJSon("IAD_CLOSED", "vungle");
    }

    public static void jni_vungleIAD_show() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.vungleIAD_show();
            }
        });
    }

    /**
     * Falls back to "1.0" if the package manager cannot find this package's own info.
     */
    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "1.0";
        }
    }

    public static String jni_getVersion() {
        return mContext.getVersionName();
    }

    public static final int SPLASH_REMOVE = 91;

    /**
     * The argument is in seconds; vibrator2 turns it into milliseconds on the UI thread.
     */
    public static void jni_vibrator(final int sec) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.vibrator2(sec);
            }
        });
    }

    /**
     * Only the data is forwarded; cloudSave always writes the single snapshot named
     * defaultSnapshot.
     */
    public static void jni_googleSaveCloud(String data, int slot) {
        mContext.cloudSave(data);
    }

    public static void jni_googleLoadCloud(int slot) {
        mContext.cloudLoad();
    }

    // for IAB
    static final int RC_BILLING = 20000;

    /**
     * Publishes this instance through the static mes and mContext fields used by all static entry
     * points.
     */
    protected SaveGameActivity() {
        mes = this;
        mContext = this;
    }

    /**
     * Opens the system share chooser with the app_name resource as subject; any failure is printed
     * to the stack trace instead of being reported to native.
     */
    protected static void jni_share(final String aText) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getRes("app_name"));
            sendIntent.putExtra(Intent.EXTRA_TEXT, aText);
            mContext.startActivity(Intent.createChooser(sendIntent, "Share via"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected SaveGameActivity(int requestedClients) {
        setRequestedClients(requestedClients);
    }

    protected void setRequestedClients(int requestedClients) {
        this.mRequestedClients = requestedClients;
    }

    /**
     * Builds the helper on the first request with the client flags and debug setting in force at
     * that moment; later changes to mRequestedClients do not reach an existing helper.
     */
    public GameHelper getGameHelper() {
        if (mHelper == null) {
            mHelper = new GameHelper(this, mRequestedClients);
            mHelper.enableDebugLog(mDebugLog);
        }
        return mHelper;
    }

    /**
     * Only logs what the connection hint carries (room invitation, game requests, turn-based
     * match); nothing is forwarded to native.
     */
    public void onConnected(Bundle connectionHint) {
        Log.d("cocos2d-x", "onConnected: connected!");
        if (connectionHint != null) {
            Log.d("cocos2d-x",
                    "onConnected: connection hint provided. Checking for invite.");
            Invitation inv = connectionHint
                    .getParcelable("invitation");
            if (inv != null && inv.getInvitationId() != null) {
                Log.d("cocos2d-x",
                        "onConnected: connection hint has a room invite!");
                Log.d("cocos2d-x", "Invitation ID: " + inv.getInvitationId());
            }

            // do we have any pending requests?
            ArrayList<GameRequest> requests = Games.Requests
                    .getGameRequestsFromBundle(connectionHint);
            if (!requests.isEmpty()) {
                // We got requests
                Log.d("cocos2d-x", "onConnected: connection hint has "
                        + requests.size() + " request(s)");
            }

            Log.d("cocos2d-x",
                    "onConnected: connection hint provided. Checking for TBMP game.");
            TurnBasedMatch match = connectionHint
                    .getParcelable("turn_based_match");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Before the first login mHelper is null, so lifecycle events do not start a Games
        // connection; onLoginGoogle calls mHelper.onStart itself when it creates the helper.
        if (mHelper != null) {
            mHelper.onStart(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mHelper != null) {
            mHelper.onStop();
        }
    }

    /**
     * Pauses both banners so they stop refreshing while the activity is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mSmartBanner != null) {
            mSmartBanner.pause();
        }

        if (mRectBanner != null) {
            mRectBanner.pause();
        }
    }

    /**
     * App가 실행중으로 전환될때
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mSmartBanner != null) {
            mSmartBanner.resume();
        }

        if (mRectBanner != null) {
            mRectBanner.resume();
        }

        // Billing is resumed as well, because mBillingManager may exist once jni_initBilling has
        // run.
        if (mBillingManager != null) {
            mBillingManager.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Ad views and billing are torn down before the base class destroys the activity.
        if (mSmartBanner != null) mSmartBanner.destroy();
        if (mRectBanner != null) mRectBanner.destroy();

        if (mBillingManager != null) {
            mBillingManager.destroy();
        }

        super.onDestroy();
    }

    /**
     * Routes through mHandler message 0 so createInterstitial always runs on the UI thread.
     */
    public void displayInterstitial() {
        if (mHandler == null) return;

        Message msg = new Message();
        msg.what = 0;
        mHandler.sendMessage(msg);
    }

    protected void onResultLeadBoard(int resultCode) {
        // A reconnect-required result from the Games screens is reported to native as a logout.
        if (resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
            nativeGoogleLogOut();
        }
    }

    protected void onResultGoogle(int resultCode) {
        // Only the three Games failure codes shown become GOOGLE_PLAY_ERROR notices; any other
        // non-OK result is dropped.
        if (resultCode != RESULT_OK) {
            switch (resultCode) {
                case GamesActivityResultCodes.RESULT_APP_MISCONFIGURED:
                    NotiStr("GOOGLE_PLAY_ERROR", "APP_MISCONFIGURED");
                    break;
                case GamesActivityResultCodes.RESULT_LICENSE_FAILED:
                    NotiStr("GOOGLE_PLAY_ERROR", "LICENSE_FAILED");
                    break;
                case GamesActivityResultCodes.RESULT_SIGN_IN_FAILED:
                    NotiStr("GOOGLE_PLAY_ERROR", "SIGN_IN_FAILED");
                    break;
            }
        }
    }

    protected void onMpQuit() {
        NativeNotiJSon("GOOGLE_MP_QUIT", "{}");
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // GameHelper sees every result first, so its sign-in resolution keeps working before this
        // activity handles its own request codes.
        super.onActivityResult(requestCode, responseCode, intent);
        if (mHelper != null) {
            mHelper.onActivityResult(requestCode, responseCode, intent);
        }

        switch (requestCode) {
            case RC_UNUSED: // closing of a leaderboard or achievement
                onResultLeadBoard(responseCode);

                // After a reconnect-required result the helper is disconnected only if a
                // connection attempt is still in progress.
                if (responseCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
                    if (mHelper != null) {
                        if (mHelper.isConnecting()) {
                            mHelper.disconnect();
                        }
                    }
                }
                break;
            case RC_SIGN_IN: // handle the result of a sign-in intent
                onResultGoogle(responseCode);
                break;
            case RC_WAITING_ROOM:
                // Leaving or cancelling the waiting room reports GOOGLE_MP_QUIT; a successful
                // result causes no event here.
                if ((responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM)
                        || (responseCode == Activity.RESULT_CANCELED)) {
                    onMpQuit();
                }
                break;
        }
    }

    public static String jni_isNetworkAvailable() {
        return isNetworkAvailable() ? "ok" : "fail";
    }

    /**
     * True when any WIFI or MOBILE entry reports connected; other network types are not counted,
     * and JM_Switch 1 skips the check entirely.
     */
    public static boolean isNetworkAvailable() {
        if (JM_Switch == 1) return true;
        Context context = getContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
        boolean bWifiConn = false;
        boolean bMobileConn = false;

        for (NetworkInfo info : networkInfos) {
            if (info.getTypeName().equalsIgnoreCase("WIFI")) {
                if (info.isConnected()) bWifiConn = true;
            }
            if (info.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (info.isConnected()) bMobileConn = true;
            }
        }
        if ((bWifiConn == false) && (bMobileConn == false)) {
            return false;
        }
        return true;
    }

    /**
     * Builds a repeatable id from three device strings. A null value turns into the text "null"
     * through string concatenation, so missing values still hash the same way each time.
     */
    public static String getUUID() {
        final TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice = "" + tm.getDeviceId();
        final String tmSerial = "" + tm.getSimSerialNumber();
        final String androidId = "" + Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The low half is masked to 32 bits so a negative hash does not spread sign bits into the
        // upper half: a SIM hash of -1 contributes 0x00000000FFFFFFFF and leaves the device-id
        // hash in the top 32 bits untouched.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
        return deviceUuid.toString();
    }

    Cocos2dxActivity mCocos2dActivity;

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Create a stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    public static final int ADMOB_SHOW = 51;
    public static final int ADMOB_HIDE = 52;

    public static final int SPLASH_SOUND = 92;

    public String AppVersion = "";

    protected void vungleShow() {
        NativeNotiJSon("IAD_CLOSED", "vungle");
    }

    public static void jni_AdVungle_load() {
        mContext.vungleInit();
    }

    public static String jni_AdVungle_isReady() {
        return mContext.vungleIsReady() ? "ok" : "no";
    }

    public static void jni_AdVungle_show() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.vungleShow();
            }
        });
    }

    public static void jni_AdColony_init() {
    }

    public static String jni_AdColony_isReady() {
        return "no";
    }

    public static void jni_AdColony_load() {
    }

    public static void jni_AdColony_show() {
    }

    protected void adcolonyInit() {

    }

    protected void adcolonyLoad() {

    }

    protected boolean adcolonyIsReady() {
        return false;
    }

    protected boolean adcolonyIADIsReady() {
        return false;
    }

    static void adcolonyIntersLoad() {
    }

    static void adcolonyV4VCLoad() {
    }

    public static String jni_adcolonyIAD_isReady() {
        return "no";
    }

    /**
     * Values of the "state" field in VIDEOAD events sent to native.
     */
    public static final int VAD_LOAD = 1;
    public static final int VAD_READY = 2;
    public static final int VAD_START = 3;
    public static final int VAD_FINISH = 4;
    public static final int VAD_REWARD = 5;
    public static final int VAD_REWARD_FAIL = 6;
    public static final int VAD_REWARD_CANCEL = 7;

    public static final int VAD_DISABLE = 0;

    /**
     * Values of the "ad" field in VIDEOAD events; the AdMob rewarded listener sends 3.
     */
    public static final int VAD_AdColony = 0;
    public static final int VAD_Vungle = 1;
    public static final int VAD_AppLovin = 2;
    public static final int VAD_AdMob = 3;
    public static final int VAD_AdUnity = 4;

    /**
     * Builds the VIDEOAD payload by concatenation, for example pWhat 5 gives {"ad":1, "state":5}.
     */
    protected void vungleResultJson(int pWhat) {
        NativeNotiJSon("VIDEOAD", "{\"ad\":1, \"state\":" + pWhat + "}");
    }

    protected void applovinResultJson(int pWhat) {
        NativeNotiJSon("VIDEOAD", "{\"ad\":2, \"state\":" + pWhat + "}");
    }

    public void adcolonyResultJson(int pWhat) {
        NativeNotiJSon("VIDEOAD", "{\"ad\":0, \"state\":" + pWhat + "}");
    }

    public static void jni_adcolonyIAD_show() {
        mContext.NativeNotiJSon("IAD_CLOSED", "adcolony");
    }

    protected void vungleInit() {
    }

    public void applovinInit() {
    }

    public void facebook_showInterstitial() {
        NativeNotiJSon("IAD_CLOSED", "facebook");
    }

    public static void jni_facebook_showInterstitial() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.facebook_showInterstitial();
            }
        });
    }

    public boolean facebookIAD_isReady() {
        return false;
    }

    public void facebook_initInterstitialAd() {
    }

    public static void jni_AdMob_init() {
    }

    /**
     * Loading must happen on the UI thread, so the request is posted; loadAdmobRewardAd still
     * skips it when an ad is already loaded.
     */
    public static void jni_AdMob_load() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadAdmobRewardAd();
            }
        });
    }

    public static String jni_AdMob_isReady() {
        // Both conditions are needed: the ad object exists only after rewarded setup ran, and the
        // flag is true only between a finished load and the next close or failure.
        return mAdmobReward != null && mAdmobRewardIsReady ? "ok" : "no";
    }

    public static void jni_AdMob_show() {
        // Readiness is checked on the calling thread, and only show() itself is posted to the UI
        // thread.
        if (mAdmobReward != null && mAdmobRewardIsReady) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdmobReward.show();
                }
            });
        }
    }

    public static void jni_AppLovin_load() {
    }

    public static String jni_AppLovin_isReady() {
        return mContext.applovinIsReady() ? "ok" : "no";
    }

    public static void jni_AppLovin_show() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.playAppLovinVideo();
            }
        });
    }

    /**
     * Shared static listener for the single rewarded ad: load success reports VAD_LOADED, a reward
     * reports state 5, and a close reports state 7 and starts loading the next video.
     */
    static RewardedVideoAdListener mAdmobRewardListener = new RewardedVideoAdListener() {

        @Override
        public void onRewardedVideoAdLoaded() {
            mContext.NativeNotiJSon("VAD_LOADED", "admob");
            mAdmobRewardIsReady = true;
        }

        @Override
        public void onRewardedVideoAdOpened() {
        }

        @Override
        public void onRewardedVideoStarted() {
        }

        @Override
        public void onRewardedVideoAdClosed() {
            // A close always sends state 7, whether or not onRewarded already sent state 5 for the
            // same video.
            mContext.NativeNotiJSon("VIDEOAD", "{\"ad\":3, \"state\":" + VAD_REWARD_CANCEL + ", \"name\":\"\"}");

            // The flag must be cleared before reloading, or loadAdmobRewardAd would skip the load
            // because it still sees a ready ad.
            mAdmobRewardIsReady = false;
            loadAdmobRewardAd();
        }

        @Override
        public void onRewarded(RewardItem reward) {
            mContext.NativeNotiJSon("VIDEOAD", "{\"ad\":3, \"state\":" + VAD_REWARD + ", \"name\":\"\"}");
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            // A failed load is not retried here; the next attempt comes from jni_AdMob_load or
            // from a later close.
            mAdmobRewardIsReady = false;
        }

        @Override
        public void onRewardedVideoCompleted() {
        }
    };

    /**
     * Billing setup is posted to the UI thread; aJSONString is passed unchanged to BillingManager
     * as the in-app id list.
     */
    public static void jni_initBilling(final String aJSONString) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.initGoogleIABillingV3(aJSONString);
            }
        });
    }

    public static void jni_purchaseIAB(final String aIndex) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.purchaseIAB(aIndex);
            }
        });
    }

    /**
     * Events sent before the third-party start have no analytics instance and are dropped.
     */
    protected void sendEvent(String pName) {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(pName, null);
        }
    }

    /**
     * When an ad is loaded it is shown and the field is at once replaced by a new InterstitialAd
     * that starts loading the next one. The shown object keeps its own listener, so its close
     * still arrives as IAD_CLOSED. When nothing is loaded, IAD_CLOSED is sent right away so native
     * does not wait for an ad.
     */
    public void createInterstitial() {
        if (mInterstitial != null && mInterstitial.isLoaded()) {
            mInterstitial.show();

            mInterstitial = new InterstitialAd(mContext);
            if (mInterstitial != null) {
                setEventInterstitial();

                mInterstitial.setAdUnitId(AdMobID);

                try {
                    AdRequest adRequest = newAdRequestBuilder("InterstitialAd");
                    mInterstitial.loadAd(adRequest);
                } catch (NullPointerException e) {
                    nativeLog("Native", "mInterstitial.loadAd: " + e);
                    mInterstitial = null;
                }
            }
        } else {
            NativeNotiJSon("IAD_CLOSED", "admob");
        }
    }

    /**
     * A failed load is reported as IAD_CLOSED, the same key as a real close, so native treats both
     * as the end of the ad attempt.
     */
    public void setEventInterstitial() {
        if (mInterstitial == null) {
            return;
        }
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                NativeNotiJSon("IAD_LOADED", "admob");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                NativeNotiJSon("IAD_CLOSED", "admob");
            }

            @Override
            public void onAdOpened() {
                NativeNotiJSon("IAD_DISPLAYED", "admob");
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                NativeNotiJSon("IAD_CLOSED", "admob");
            }
        });
    }

    public boolean admobIAD_isReady() {
        if (mInterstitial == null) return false;
        return mInterstitial.isLoaded();
    }

    public boolean admobStartIAD_isReady() {
        if (mStartInterstitial == null) return false;
        return mStartInterstitial.isLoaded();
    }

    /**
     * Same show-then-replace flow as createInterstitial for the start slot, using the STARTIAD_
     * keys.
     */
    public void createStartInterstitial() {
        if (mStartInterstitial != null && mStartInterstitial.isLoaded()) {
            mStartInterstitial.show();

            mStartInterstitial = new InterstitialAd(mContext);
            if (mStartInterstitial != null) {
                setEventStartInterstitial();

                mStartInterstitial.setAdUnitId(AdMobStartID);
                try {
                    AdRequest adRequest = newAdRequestBuilder("Start InterstitialAd");
                    mStartInterstitial.loadAd(adRequest);
                } catch (NullPointerException e) {
                    nativeLog("Native", "mInterstitial.loadAd: " + e);
                    mStartInterstitial = null;
                }
            }
        } else {
            NativeNotiJSon("STARTIAD_CLOSED", "admob");
        }
    }

    /**
     * Keeps mIsReadyStartInterstitialAd in step with loading: true after a load, false after a
     * failed load. A close leaves it unchanged, while the replacement object starts loading.
     */
    public void setEventStartInterstitial() {
        if (mStartInterstitial == null) {
            return;
        }

        mStartInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                NativeNotiJSon("STARTIAD_LOADED", "admob");
                mIsReadyStartInterstitialAd = true;
                Log.d(logTag, "STARTIAD_LOADED");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                NativeNotiJSon("STARTIAD_CLOSED", "admob");
                mIsReadyStartInterstitialAd = false;
                Log.d(logTag, "onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                NativeNotiJSon("STARTIAD_DISPLAYED", "admob");
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                NativeNotiJSon("STARTIAD_CLOSED", "admob");
                Log.d(logTag, "onAdClosed");
            }
        });
    }

    public boolean admobMainIAD_isReady() {
        if (mMainInterstitial == null) return false;
        return mMainInterstitial.isLoaded();
    }

    /**
     * Same show-then-replace flow for the main slot, using the MAINIAD_ keys.
     */
    public void createMainInterstitial() {
        if (mMainInterstitial != null && mMainInterstitial.isLoaded()) {
            mMainInterstitial.show();

            mMainInterstitial = new InterstitialAd(mContext);
            if (mMainInterstitial != null) {
                setEventMainInterstitial();

                mMainInterstitial.setAdUnitId(AdMobMainID);
                try {
                    AdRequest adRequest = newAdRequestBuilder("Back InterstitialAd");
                    mMainInterstitial.loadAd(adRequest);
                } catch (NullPointerException e) {
                    nativeLog("Native", "mInterstitial.loadAd: " + e);
                    mMainInterstitial = null;
                }
            }
        } else {
            NativeNotiJSon("MAINIAD_CLOSED", "admob");
        }
    }

    /**
     * Load success and failure set mIsReadyMainInterstitialAd, which jni_isReadyMainInterstitialAd
     * reports as "yes" or "no".
     */
    public void setEventMainInterstitial() {
        if (mMainInterstitial == null) {
            return;
        }

        mMainInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                NativeNotiJSon("MAINIAD_LOADED", "admob");
                mIsReadyMainInterstitialAd = true;
                Log.d(logTag, "MAINIAD_LOADED");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                NativeNotiJSon("MAINIAD_CLOSED", "admob");
                mIsReadyMainInterstitialAd = false;
                Log.d(logTag, "onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                NativeNotiJSon("MAINIAD_DISPLAYED", "admob");
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                NativeNotiJSon("MAINIAD_CLOSED", "admob");
            }
        });
    }

    /**
     * Posted to the UI thread; the event is logged only once analytics has been created by
     * third-party init.
     */
    public static void jni_sendEvent(final String pName) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.sendEvent(pName);
            }
        });
    }

    /**
     * Returns the system navigation bar height in pixels, or 0 when the platform has no such
     * dimension resource.
     */
    private int getSoftMenuHeight() {
        Resources resources = getResources();

        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * Shows one image of the chain: resource "splash"+suffix names an asset file, and
     * "splashTime"+suffix and "splashSound"+suffix give its duration and optional sound. When the
     * next splash resource is missing, the chain ends with mSplashEnd true and a SPLASH_END event.
     */
    public void splash() {
        String mCurSplashName = "splash" + mSplashNo;

        final String res = getRes(mCurSplashName);
        if (res == null) {
            mSplashEnd = true;
            NativeNotiJSon("SPLASH_END", "");
            return;
        }

        // The previous image's view is removed before the next one is added, so only one splash
        // layer sits over the game view.
        if (mSplash != null) {
            ((ViewManager) mSplash.getParent()).removeView(mSplash);
        }

        mSplash = new LinearLayout(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        double dmw = dm.widthPixels;
        double dmh = dm.heightPixels;
        double rate = 0;

        Log.d("cocos2d-x", dmw + "/" + dmh);

        // Fit an 800x480 portrait image to the screen, centering it horizontally when the screen is taller
        if ((dmh / dmw) < (800.0 / 480.0)) {
            dmh = 800.0 * (dmw / 480.0);
        } else {
            dmw = 480.0 * (dmh / 800.0);
            rate = -0.5 * (dmw - dm.widthPixels);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) dmw, (int) dmh);

        layoutParams.leftMargin = (int) rate;

        mSplash.setOrientation(LinearLayout.VERTICAL);
        mSplash.setGravity(Gravity.CENTER);

        mContext.addContentView(mSplash, layoutParams);

        try {
            AssetManager asset = mContext.getAssets();
            InputStream asset_is = asset.open(res);
            Drawable drawable = Drawable.createFromStream(asset_is, "image");
            asset_is.close();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                mSplash.setBackgroundDrawable(drawable);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                mSplash.setBackground(drawable);
            } else {
                mSplash.setBackground(drawable);
            }
        } catch (IOException e) {
            // If the image asset cannot be read, the layer fades out over 150 ms, but the timer
            // for the next image is still scheduled below.
            removeSplash(150);
            e.printStackTrace();
        }

        mSplashSound = getRes("splashSound" + mSplashNo);
        // The sound is played through mHandler so Cocos2dxHelper is called from the UI thread.
        if (mSplashSound != null)
            sendMessage(SPLASH_SOUND);

        // False while an image is on screen; jni_isEndSplash reads it as "fail" until the chain
        // runs out of resources.
        mSplashEnd = false;

        // When the timer fires, the runnable clears its own handler and then calls splash() again
        // with the suffix already advanced below.
        mSplashRunnable = new Runnable() {
            @Override
            public void run() {
                mSplashHandler.removeCallbacks(mSplashRunnable);
                mSplashHandler = null;
                mSplashRunnable = null;

                splash();
            }
        };

        mSplashHandler = new Handler();
        // The delay is the splashTime resource in milliseconds; Integer.parseInt throws for a
        // missing or non-numeric value, so every splash image needs a matching splashTime.
        mSplashHandler.postDelayed(mSplashRunnable, Integer.parseInt(getRes("splashTime" + mSplashNo)));

        // Moves the suffix forward for the next call: the initial empty string becomes "2", then
        // "2" becomes "3", and so on.
        if (mSplashNo == "") mSplashNo = "2";
        else {
            int curidx = Integer.parseInt(mSplashNo);
            mSplashNo = "" + (curidx + 1);
        }
    }

    protected Handler mSplashHandler = null;
    protected Runnable mSplashRunnable = null;
    protected boolean mSplashEnd = true;
    LinearLayout mSplash = null;

    /**
     * Fades the current splash layer out over pDelay milliseconds and only then removes it,
     * unloads its sound and sends SPLASH_CLOSE. With no layer showing it does nothing.
     */
    public void removeSplash(int pDelay) {
        if (mSplash == null)
            return;
        AlphaAnimation ani = new AlphaAnimation(1.0f, 0.0f);
        ani.setDuration(pDelay);
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mSplashSound != null)
                    Cocos2dxHelper.unloadEffect(mSplashSound);
                ((ViewManager) mSplash.getParent()).removeView(mSplash);
                mSplash = null;
                NativeNotiJSon("SPLASH_CLOSE", "");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mSplash.startAnimation(ani);
    }

    public static String jni_isEndSplash() {
        return mContext.mSplashEnd ? "ok" : "fail";
    }

    public static void jni_removeSplash(final int pDelay) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.removeSplash(pDelay);
            }
        });
    }

    public BillingManager mBillingManager = null;

    /**
     * Billing notices pass straight to native through NotiStr. If construction throws
     * NullPointerException the manager stays null, and purchaseIAB then answers INAPP_IDS with
     * ERROR.
     */
    public void initGoogleIABillingV3(String pInAppIDs) {
        try {
            mBillingManager = new BillingManager(this, pInAppIDs, new BillingManager.OnNotiListener() {
                @Override
                public void onNotiListener(String pKey, String pValue) {
                    mContext.NotiStr(pKey, pValue);
                }

                @Override
                public void onConsumeFinished(String pToken, String pOutput, Integer pReponseCode) {
                }
            });
        } catch (NullPointerException e) {
            mBillingManager = null;
        }
    }

    public void purchaseIAB(String aStrIndex) {
        if (mBillingManager != null) {
            mBillingManager.purchaseIAB(aStrIndex);
        } else {
            NotiStr("INAPP_IDS", "ERROR");
        }
    }

    /**
     * Plain alias of NativeNotiJSon that BillingManager callbacks and the Games error path use.
     */
    public void NotiStr(String str1, String str2) {
        NativeNotiJSon(str1, str2);
    }

    public static void jni_NotiStr(String strKey, String strVal) {
        mContext.NativeNotiJSon(strKey, strVal);
    }

    /**
     * Serializes the object with toString, so the native side receives compact JSON text under
     * pName.
     */
    public void NotiJSon(String pName, JSONObject pJSON) {
        NativeNotiJSon(pName, pJSON.toString());
    }

    public void NotiJSonArray(String pName, JSONArray pJSArray) {
        NativeNotiJSon(pName, pJSArray.toString());
    }

    /**
     * The single channel back to native: a key naming the event and a value that is either plain
     * text or JSON text.
     */
    private native void NativeNotiJSon(String strKey, String strValue);

    private native void NativeSetGame(String pGameID, String pUidName, int pAdShow, String pPackage);

    private native void NativeMusicResume();

    private native void NativeMusicPause();

    private native void NativeMuteoff();

    private native void NativeMuteOn();

    /**
     * GOOGLE Login START
     **/

    public void onLoginGoogle() {
        // A JM_Switch above 0 turns Google sign-in off entirely, and no event is sent back.
        if (JM_Switch > 0) return;

        // 클라이언트가 만들어진후 로그인처리한다
        if (mHelper != null) {
            beginUserInitiatedSignIn();
            return;
        }

        // Create the Google Api Client with access to the Play Games services
        getGameHelper();
        // On success it reports GOOGLE_LOGIN with id, name and imgurl, then replays the action
        // stored in LOGIN_OK_TYPE; on failure it reports a logout.
        GameHelper.GameHelperListener mainListener = new GameHelper.GameHelperListener() {
            @Override
            public void onSignInFailed() {
                nativeGoogleLogOut();
            }

            @Override
            public void onSignInSucceeded() {

                Player currentPlayer;
                String name;
                String img;
                String id;

                JSONObject jPlayer = new JSONObject();
                currentPlayer = Games.Players.getCurrentPlayer(getApiClient());

                bSignOK = true;
                // Without a player object the notice carries "???" as the name and empty id and
                // image, and any pending action still replays.
                if (currentPlayer == null) {
                    Log.w(TAG, "mGamesClient.getCurrentPlayer() is NULL!");
                    name = "???";
                    id = "";
                    img = "";
                } else {
                    name = currentPlayer.getDisplayName();
                    // The same player id as the last report returns early, which skips both the
                    // GOOGLE_LOGIN notice and the pending-action replay.
                    if (sSignID.equals(currentPlayer.getPlayerId())) {
                        return;
                    }

                    sSignID = currentPlayer.getPlayerId();
                    id = sSignID;
                    img = currentPlayer.getHiResImageUrl();
                }
                try {
                    jPlayer.put("id", id);
                    jPlayer.put("name", name);
                    jPlayer.put("imgurl", img);
                    NotiJSon("GOOGLE_LOGIN", jPlayer);
                } catch (JSONException e) {
                }

                // Replays the action that started this login, so a signed-out request such as
                // opening a leaderboard finishes on its own after sign-in.
                switch (LOGIN_OK_TYPE) {
                    case LOGIN_OK_LEADERBOARD:
                        showLeaderboardsRequested(LOGIN_OK_REQUEST_ID);
                        break;
                    case LOGIN_OK_ALLLEADERBOARD:
                        openAllLeaderboards();
                        break;
                    case LOGIN_OK_ACHIEVEMENT:
                        openAchievement();
                        break;
                    case LOGIN_OK_MULTIPLAY:
                        mpQuickStart();
                        break;
                    case LOGIN_OK_CLOUD_SAVE:
                        NativeNotiJSon("cloudSaveReady", "");
                        break;
                    case LOGIN_OK_CLOUD_LOAD:
                        NativeNotiJSon("cloudLoadReady", "");
                        break;
                }
                LOGIN_OK_TYPE = LOGIN_OK_NONE;

            }
        };

        // The helper is built after the activity's own onStart has already run, so onStart is
        // called here to begin connecting right away.
        mHelper.setup(mainListener);
        mHelper.onStart(this);

    }

    /**
     * Sends GOOGLE_LOGOUT with empty name and id and clears the stored sign-in state, so the next
     * success is reported again even for the same player.
     */
    public void nativeGoogleLogOut() {
        JSONObject jPlayer = new JSONObject();
        try {
            jPlayer.put("name", "");
            jPlayer.put("id", "");
            NotiJSon("GOOGLE_LOGOUT", jPlayer);
        } catch (JSONException e) {
        }

        // reset
        bSignOK = false;
        sSignID = "";

    }

    public void nativeLog(final String tag, final String log) {
        // The tag and text are placed between quotes as they are, under the "code" and "log"
        // fields of the NATIVE_LOG payload.
        String jsonstr = "{\"code\":" + "\"" + tag + "\"" + ", \"log\":" + "\"" + log + "\"}";
        NativeNotiJSon("NATIVE_LOG", jsonstr);
    }

    /**
     * Checks for null first so it can be called safely before the first login created the helper.
     */
    public boolean isLogin() {
        if (mHelper == null) {
            return false;
        }
        return isSignedIn();
    }

    /**
     * Clears any pending action, so this login only reports GOOGLE_LOGIN, and posts GOOGLE_LOGIN
     * to mHandler so sign-in runs on the UI thread.
     */
    public void callLoginGoogle() {
        if (mHandler == null) return;
        LOGIN_OK_TYPE = LOGIN_OK_NONE;

        Message msg = new Message();
        msg.what = GOOGLE_LOGIN;
        mHandler.sendMessage(msg);
    }

    /**
     * Stores the action and its value for onSignInSucceeded to replay, then starts sign-in through
     * mHandler.
     */
    public void loginGoogleToPopup(int aPopupType, String aValue) {
        if (mHandler == null) return;
        LOGIN_OK_TYPE = aPopupType;
        LOGIN_OK_REQUEST_ID = aValue;

        Message msg = new Message();
        msg.what = GOOGLE_LOGIN;
        mHandler.sendMessage(msg);
    }

    /**
     * Creates the helper through onLoginGoogle on the first call and starts user sign-in on later
     * calls.
     */
    public void loginGoogle2() {
        if (mHelper == null) {
            onLoginGoogle();
        } else {
            beginUserInitiatedSignIn();
        }
    }

    public static void jni_logoutGoogle() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.loginOut();
            }
        });
    }

    public static void jni_loginGoogle2() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.loginGoogle2();
            }
        });
    }

    /**
     * signOut dereferences mHelper, so this needs a login to have been started before.
     */
    public void loginOut() {
        signOut();
    }

    /**
     * GOOGLE Login END
     **/
    public static int jni_getResInt(String tResID) {
        // Unlike getIntRes, this throws NumberFormatException when the resource is missing or not
        // numeric.
        return Integer.parseInt(mContext.getRes(tResID));
    }

    public static String jni_getCountryCode() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Country code of the current mobile network as lower-case ISO text; it can be empty when
        // there is no network.
        return tm.getNetworkCountryIso();
    }

    public static String jni_getPackageName() {
        return mContext.getPackageName();
    }

    public static String jni_getRes(String tResID) {
        return mContext.getRes(tResID);
    }

    /**
     * Copies the named internal file into the public Pictures folder and shares it as a JPEG file
     * URI; any failure shows a short toast instead of a native event.
     */
    protected void shareBoast(String fName) {
        try {
            final Intent intent = new Intent(Intent.ACTION_SEND);

            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(copyImage(fName)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/jpeg");
            startActivity(Intent.createChooser(intent, "Share via"));

        } catch (Exception ex) {
            Toast.makeText(this, "Share failed", Toast.LENGTH_SHORT).show();
        }
    }

    public static void jni_shareBoast(final String content) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.shareBoast(content);
            }
        });
    }

    protected void beginUserInitiatedSignIn() {
        // The next two methods dereference mHelper and therefore need it to have been created by
        // onLoginGoogle.
        mHelper.beginUserInitiatedSignIn();
    }

    protected void signOut() {
        mHelper.signOut();
        nativeGoogleLogOut();
    }

    /**
     * Shares highscore.jpg directly with the given package; it throws when no activity in that
     * package takes the intent.
     */
    public void sendPostingImage(String targetApp) throws PackageManager.NameNotFoundException {
        Intent img = new Intent(Intent.ACTION_SEND);
        img.setType("image/jpeg");

        File imgfile = copyFile();
        img.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imgfile));
        img.setPackage(targetApp);
        startActivity(img);
    }

    /**
     * When signed in, opens the leaderboard with request code RC_UNUSED; otherwise stores the id
     * so onSignInSucceeded reopens it after login.
     */
    public void showLeaderboardsRequested(String aID) {
        if (isLogin()) {
            startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), aID),
                    RC_UNUSED);
        } else {
            loginGoogleToPopup(LOGIN_OK_LEADERBOARD, aID);
        }
    }

    public void openAchievement() {
        // Runs on the UI thread and, when signed out, starts a login that reopens achievements
        // afterwards.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLogin()) {
                    startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), RC_UNUSED);
                } else {
                    loginGoogleToPopup(LOGIN_OK_ACHIEVEMENT, "");
                }
            }
        });
    }

    public static void jni_openAchievement() {
        mContext.openAchievement();
    }

    // 클라우드 파일 저장이 가능한지 체크하는 메소드
    public void cloudSaveReady() {
        // Native gets cloudSaveReady either right away or, after a login, from the replay in
        // onSignInSucceeded.
        if (isLogin()) {
            NativeNotiJSon("cloudSaveReady", "");
        } else {
            loginGoogleToPopup(LOGIN_OK_CLOUD_SAVE, "");
        }
    }

    public static void jni_cloudSaveReady() {
        mContext.cloudSaveReady();
    }

    // 클라우드 파일 로드가 가능한지 체크하는 메소드
    public void cloudLoadReady() {
        // Same pattern as cloudSaveReady, with the cloudLoadReady event.
        if (isLogin()) {
            NativeNotiJSon("cloudLoadReady", "");
        } else {
            loginGoogleToPopup(LOGIN_OK_CLOUD_LOAD, "");
        }
    }

    public static void jni_cloudLoadReady() {
        mContext.cloudLoadReady();
    }

    // 게임 파일 클라우드 저장을 위한 메소드(파라미터:저장할 문자열 데이터)
    public void cloudSave(String saveData) {
        // The text is encoded with the platform default charset, and cloudLoad decodes it the same
        // way.
        byte[] aBytes = saveData.getBytes();
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // 클라우드에 저장되어 있는지 유무를 체크한 후 없으면 최초 파일 생성
                Snapshots.OpenSnapshotResult openResult = Games.Snapshots.open(getApiClient(), "defaultSnapshot", true).await();
                if (openResult.getStatus().isSuccess()) {
                    // 파일이 있을 경우
                    Snapshot snapshot = openResult.getSnapshot();

                    cloudSaveRetryCount = 0;
                    snapshot.getSnapshotContents().writeBytes(aBytes);
                    SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                            .setDescription("default").build();
                    // The commit is not awaited; the reported time comes from the metadata of the
                    // snapshot as it was opened.
                    Games.Snapshots.commitAndClose(getApiClient(), snapshot, metadataChange);
                    // 클라우드 파일저장 성공 알림
                    NativeNotiJSon("cloudSaveResult", "{\"result\":\"ok\", " + "\"time\":\"" + snapshot.getMetadata().getLastModifiedTimestamp() + "\"}");

                } else if (openResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
                    Snapshot snapshot = openResult.getSnapshot();
                    Snapshot conflictSnapshot = openResult.getConflictingSnapshot();

                    // The conflict is settled by picking the conflicting snapshot, then the whole
                    // save is tried again through a new cloudSave call, bounded by
                    // cloudSaveRetryCount.
                    Snapshots.OpenSnapshotResult resolveResult = Games.Snapshots.resolveConflict(getApiClient(),
                            openResult.getConflictId(), conflictSnapshot).await();
                    cloudSaveRetryCount++;
                    if (cloudSaveRetryCount < MAX_cloudSaveRetryCount) {
                        cloudSave(saveData);
                    } else {
                        NativeNotiJSon("cloudSaveResult", "timeout");
                    }
                } else {
                    // Any other open failure reports "fail" as a plain string, not as JSON.
                    NativeNotiJSon("cloudSaveResult", "fail");
                }
                return null;
            }
        }.execute();
    }

    public static void jni_cloudSave(String aSaveData) {
        mContext.cloudSave(aSaveData);
    }

    // 클라우드에 저장된 게임 파일을 불러오기 위한 메소드
    public void cloudLoad() {

        // Reads the snapshot on a background thread, because open and await block.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {

                Snapshots.OpenSnapshotResult openResult = Games.Snapshots.open(getApiClient(), "defaultSnapshot", true)
                        .await();
                // A conflict is treated like success, and the data read is the snapshot returned
                // by open, not the conflicting one.
                if (openResult.getStatus().isSuccess() || openResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
                    Snapshot snapshot = openResult.getSnapshot();
                    try {
                        byte[] aBytes = snapshot.getSnapshotContents().readFully();
                        // 클라우드 파일 불러오기 성공 알림
                        NativeNotiJSon("cloudLoadResult", "{\"result\":\"ok\", \"data\":" + JSONObject.quote(new String(aBytes))
                                + ", \"time\":\"" + snapshot.getMetadata().getLastModifiedTimestamp() + "\"}");
                    } catch (IOException e) {
                        // A read error reports "fail", while an open failure reports "error", so
                        // native can tell the two apart.
                        NativeNotiJSon("cloudLoadResult", "fail");
                    }

                } else {
                    // 클라우드 파일 불러오기 실패 알림
                    NativeNotiJSon("cloudLoadResult", "error");
                }
                return null;
            }
        }.execute();
    }

    public static void jni_cloudLoad() {
        mContext.cloudLoad();
    }

    // 구글플레이스토어 업적해제를 위한 메소드(파라미터:구글플레이스토어에서 지정한 업적고유값)
    public void unlockAchievement(final String id) {
        // Without a sign-in the unlock is silently dropped, with no login prompt.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLogin()) {
                    Games.Achievements.unlock(getApiClient(), id);
                }
            }
        });
    }

    public static void jni_unlockAchievement(String aAchievementID) {
        mContext.unlockAchievement(aAchievementID);
    }

    /**
     * 전체 랭킹 화면을 여는 메소드
     */
    public void openAllLeaderboards() {
        // Same sign-in-or-replay pattern as openAchievement, for the screen listing every
        // leaderboard.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLogin()) {
                    startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()),
                            RC_UNUSED);
                } else {
                    loginGoogleToPopup(LOGIN_OK_ALLLEADERBOARD, "");
                }
            }
        });
    }

    // 점수기록을 위한 메소드(파라미터1:구글플레이스토어에서 지정한 랭킹고유값, 파라미터2:점수)
    public void setScore(final String id, final int n) {
        // Scores are submitted only while signed in; otherwise the score is dropped without
        // starting a login.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLogin()) {
                    Games.Leaderboards.submitScore(getApiClient(), id, n);
                }
            }
        });
    }

    /**
     * Same effect as jni_admobIAD_show: shows the regular interstitial on the UI thread.
     */
    public static void jni_openInterstitial() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.createInterstitial();
            }
        });
    }

    // Opens the leaderboard with the given ID in Google Play Games.
    public static void jni_openScore(String aLeaderboardID) {
        mContext.showLeaderboardsRequested(aLeaderboardID);
    }

    public static void jni_openScoreAll() {
        mContext.openAllLeaderboards();
    }

    public static void jni_onSetScore(String aLeaderboardID, int aScore) {
        mContext.setScore(aLeaderboardID, aScore);
    }

    /**
     * Same effect as jni_onSetScore.
     */
    public static void jni_submitScore(String aLeaderboardID, int aScore) {
        mContext.setScore(aLeaderboardID, aScore);
    }

    // 마켓 뷰 오픈
    public static void jni_openMarket(String aURL) {
        // aURL is used as the package id in a market details URI; no fallback exists when nothing
        // handles the market scheme.
        Uri uri = Uri.parse("market://details?id=" + aURL);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(it);
    }

    // URL 뷰 오픈
    public static void jni_openUrl(String aURL) {
        Uri uri = Uri.parse(aURL);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(it);
    }

    // URL 뷰 오픈
    public static void jni_openURL(String aURL) {
        Uri uri = Uri.parse(aURL);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(it);
    }

    public static void jni_openMarketSearch(String aQuery) {
        Uri uri = Uri.parse("market://search?q=" + aQuery);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(it);
    }

    /**
     * Tries the store app first and falls back to the web listing only when no activity takes the
     * market URI.
     */
    public static void jni_openMarketRate() {
        try {
            Intent goMarket = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + mContext.getPackageName()));
            goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(goMarket);
        } catch (ActivityNotFoundException e) {
            Intent goMarket = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName()));
            goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(goMarket);
        }
    }

    public static void jni_openMarketDetailID(String aId) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.daltavex." + aId));
        mContext.startActivity(intent);
    }

    // 구글 로그인을 처리하는 메소드
    public static void jni_loginGoogle() {
        mContext.callLoginGoogle();
    }

    /**
     * Source is the app's internal file of that name and destination is the public Pictures
     * folder. Copy errors are only printed, and dest is returned either way.
     */
    protected File copyImage(String filename) {
        File source = getFileStreamPath(filename);
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        File dest = new File(dir, filename);
        // Both channels close automatically through try-with-resources, even when transferTo
        // throws.
        try (FileChannel in = new FileInputStream(source).getChannel();
             FileChannel out = new FileOutputStream(dest).getChannel()) {

            long size = in.size();
            in.transferTo(0, size, out);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return dest;
    }

    protected File copyFile() {
        String imageName = "highscore.jpg";
        return copyImage(imageName);
    }

    public void playAppLovinVideo() {
    }

    public void loadAppLovinVideo() {
    }

    public boolean applovinIADIsReady() {
        return false;
    }

    public boolean applovinIsReady() {
        return false;
    }

    // 멀티플레이 게임 이용시 대기해야 최소인원, 최대인원 설정을 위한 메소드(파라미터: minPlayer, maxPlayer를 담은 JSON 문자열)
    public static void jni_mpQuickStart(String aValue) {
        JSONObject jplay;
        try {
            jplay = new JSONObject(aValue);
            mMinAutoPlayer = jplay.getInt("minPlayer");
            mMaxAutoPlayer = jplay.getInt("maxPlayer");
        } catch (JSONException e) {
            mMinAutoPlayer = 1;
            mMaxAutoPlayer = 1;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.mpQuickStart();
            }
        });
    }

    /**
     * Leaves any current room first, then asks for auto-match with the stored bounds and no
     * exclusion mask. The three listeners below carry the room events back to native.
     */
    public void mpQuickStart() {
        if (isLogin()) {
            mpLeaveRoom();
            Bundle amBundle = RoomConfig.createAutoMatchCriteria(mMinAutoPlayer, mMaxAutoPlayer, 0);

            RoomConfig.Builder builder = RoomConfig.builder(thisRoomUpdateListener);
            builder.setMessageReceivedListener(thisRTMessageReceivedListener);
            builder.setRoomStatusUpdateListener(thisRoomStatusUpdateListener);
            builder.setAutoMatchCriteria(amBundle);

            RoomConfig mRoomConfig = builder.build();
            Games.RealTimeMultiplayer.create(getApiClient(), mRoomConfig);
        } else {
            loginGoogleToPopup(LOGIN_OK_MULTIPLAY, "");
        }
    }

    // Create room listener.
    public RoomUpdateListener thisRoomUpdateListener = new RoomUpdateListener() {
        @Override
        public void onRoomCreated(int statusCode, Room room) {
            if (statusCode != GamesStatusCodes.STATUS_OK) {
                return;
            }

            mpShowWaitingRoom(room);
        }

        @Override
        public void onJoinedRoom(int statusCode, Room room) {
            if (statusCode != GamesStatusCodes.STATUS_OK) {
                return;
            }

            mpShowWaitingRoom(room);
        }

        @Override
        public void onLeftRoom(int statusCode, String roomId) {
        }

        @Override
        public void onRoomConnected(int statusCode, Room room) {
            // On a full connection only the participant list is refreshed; the CONNECT event comes
            // from onConnectedToRoom.
            if (statusCode != GamesStatusCodes.STATUS_OK) {
                return;
            }
            mpUpdateRoom(room);
        }
    };

    public RoomStatusUpdateListener thisRoomStatusUpdateListener = new RoomStatusUpdateListener() {
        @Override
        public void onConnectedToRoom(Room room) {
            // Records room, participants and own id, then sends an MP event with ACT CONNECT. The
            // own id appears under both "myid" and "myID", next to the room id and a players array
            // of id, name and icon.
            mRoomID = room.getRoomId();

            mParticipants = room.getParticipants();
            mMyID = room.getParticipantId(Games.Players.getCurrentPlayerId(getApiClient()));
            tHomeNick = room.getParticipant(mMyID).getDisplayName();

            JSONObject mpConnect = new JSONObject();

            try {
                mpConnect.put("ACT", "CONNECT");
                mpConnect.put("myid", mMyID);
                mpConnect.put("myID", mMyID);
                mpConnect.put("roomID", mRoomID);

                JSONArray mpPlayers = new JSONArray();
                for (int i = 0; i < mParticipants.size(); i++) {
                    JSONObject mpPlayer = new JSONObject();
                    mpPlayer.put("id", mParticipants.get(i).getParticipantId());
                    mpPlayer.put("name", mParticipants.get(i).getDisplayName());
                    mpPlayer.put("icon", mParticipants.get(i).getIconImageUrl());
                    mpPlayers.put(mpPlayer);
                }
                mpConnect.put("players", mpPlayers);
                NotiJSon("MP", mpConnect);
            } catch (JSONException e) {

            }
        }

        @Override
        public void onDisconnectedFromRoom(Room room) {
            // Clearing the id means mpLeaveRoom will not try to leave this room again.
            mRoomID = null;
        }

        @Override
        public void onPeerLeft(Room room, List<String> peers) {
            if (mParticipants == null) {
                return;
            }
            for (Participant p : mParticipants) {
                if (p.getStatus() != Participant.STATUS_JOINED) {
                    continue;
                }
                String mpMsgQuit = "{\"ACT\":\"QUIT\", \"id\":\"" + peers.toString() + "\"}";
                if (p.getParticipantId().equals(mMyID)) {
                    NativeNotiJSon("MP", mpMsgQuit);
                }
            }
        }

        @Override
        public void onPeerDeclined(Room room, List<String> arg1) {
            mpUpdateRoom(room);
        }

        @Override
        public void onPeerInvitedToRoom(Room room, List<String> arg1) {
            mpUpdateRoom(room);
        }

        @Override
        public void onPeerJoined(Room room, List<String> arg1) {
            mpUpdateRoom(room);
        }

        @Override
        public void onPeersConnected(Room room, List<String> arg1) {
        }

        @Override
        public void onPeersDisconnected(Room room, List<String> arg1) {
            mpUpdateRoom(room);
        }

        @Override
        public void onP2PConnected(String arg0) {
        }

        @Override
        public void onP2PDisconnected(String arg0) {
        }

        // 자동 검색이 시작될때
        @Override
        public void onRoomAutoMatching(Room room) {
            trace("onRoomAutoMatching");
            mpUpdateRoom(room);
        }

        @Override
        public void onRoomConnecting(Room room) {
            mpUpdateRoom(room);
        }
    };

    public RealTimeMessageReceivedListener thisRTMessageReceivedListener = new RealTimeMessageReceivedListener() {
        @Override
        public void onRealTimeMessageReceived(RealTimeMessage rtm) {
            // Message bytes are decoded with the default charset and passed to native unchanged
            // under MP.
            NativeNotiJSon("MP", new String(rtm.getMessageData()));
        }
    };

    public void mpShowWaitingRoom(Room room) {
        // Integer.MAX_VALUE as the minimum makes the waiting room wait for every participant; the
        // result returns through onActivityResult with RC_WAITING_ROOM.
        Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(getApiClient(), room, Integer.MAX_VALUE);
        mActivity.startActivityForResult(i, RC_WAITING_ROOM);
    }

    private static final int RC_WAITING_ROOM = 11004;

    /*
     * Refreshes the participant list from the room.
     */
    public void mpUpdateRoom(Room room) {

        // A null room keeps the previous participant list.
        if (room != null) {
            mParticipants = room.getParticipants();
        }

        if (mParticipants != null) {
            for (Participant p : mParticipants) {
                if (p.getStatus() != Participant.STATUS_JOINED) {
                    continue;
                }
            }
        }
    }

    /**
     * An IllegalStateException from the Games client is swallowed, and mRoomID then stays set
     * because the clear comes after the leave call.
     */
    public void mpLeaveRoom() {
        try {
            if (mRoomID != null) {
                Games.RealTimeMultiplayer.leave(getApiClient(), thisRoomUpdateListener, mRoomID);
                mRoomID = null;
            }
        } catch (IllegalStateException e) {
        }
    }

    // 멀티플레이 게임 이용시 방을 나가기 위한 메소드
    public static void jni_mpLeaveRoom() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.mpLeaveRoom();
            }
        });
    }

    void mpSendMessageAll(String message) {
        for (Participant p : mParticipants) {
            if (p.getParticipantId().equals(mMyID)) {
                continue;
            }
            if (p.getStatus() != Participant.STATUS_JOINED) {
                continue;
            }
        }
    }

    // 멀티플레이 게임 이용시 상대편 플레이어에 메세지(문자열 데이터)를 보내기 위한 메소드(파라미터1:수신자의 아이디,
    // 파라미터2:메세지)
    void mpSendMessage(String mpPlayerID, String message) {
        try {
            for (Participant p : mParticipants) {

                if (!p.getParticipantId().equals(mpPlayerID)) {
                    continue;
                }
                if (p.getStatus() != Participant.STATUS_JOINED) {
                    continue;
                }
                Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, message.getBytes(), mRoomID,
                        p.getParticipantId());
            }
        } catch (IllegalStateException e) {
        }
    }

    // 멀티플레이 게임을 위한 송신 메소드(파라미터1:수신자 플레이어의 아이디, 파라미터2:전송데이터)
    public static void jni_mpSend(final String mpPlayerID, final String token) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.mpSendMessage(mpPlayerID, token);
            }
        });
    }

    /**
     * Stores the flag for a helper created later and passes it on to an existing one.
     */
    protected void enableDebugLog(boolean enabled) {
        mDebugLog = enabled;
        if (mHelper != null) {
            mHelper.enableDebugLog(enabled);
        }
    }

    /**
     * @deprecated Use {@link #enableDebugLog(boolean)}
     */
    @Deprecated
    protected void enableDebugLog(boolean enabled, String tag) {
        Log.w("SaveGameActivity",
                "BaseGameActivity.enabledDebugLog(bool,String) is deprecated. Use enableDebugLog(boolean)");
        enableDebugLog(enabled);
    }

    /**
     * These wrappers all dereference mHelper and need a login to have created it.
     */
    protected String getInvitationId() {
        return mHelper.getInvitationId();
    }

    protected void reconnectClient() {
        mHelper.reconnectClient();
    }

    protected boolean hasSignInError() {
        return mHelper.hasSignInError();
    }

    protected GameHelper.SignInFailureReason getSignInError() {
        return mHelper.getSignInError();
    }

    protected GoogleApiClient getApiClient() {
        return mHelper.getApiClient();
    }

    protected boolean isSignedIn() {
        return mHelper.isSignedIn();
    }

    protected void showAlert(String message) {
        mHelper.makeSimpleDialog(message).show();
    }

    protected void showAlert(String title, String message) {
        mHelper.makeSimpleDialog(title, message).show();
    }

    /**
     * True when the package manager knows an application with that package name.
     */
    private boolean isInstalledApplication(String pUri) {
        // 설치 유무 확인시 필요한 PackageManager 객체
        PackageManager mPackageManager = getPackageManager();
        try {
            // 파라미터에 들어온 패키지 명을 가진 패키지가 있는지 확인
            mPackageManager.getApplicationInfo(pUri, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    public void onConnectionSuspended(int arg0) {

    }

    public void onGoogleSaveCloud(int slot, String tVal) {

    }

    public void vibrator2(int s) {
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(s * 1000L);
    }

    /**
     * mHandler message codes for the smart banner; the jni_ methods post them so banner work runs
     * on the UI thread.
     */
    public static final int SMART_BANNER_SHOW = 53;
    public static final int SMART_BANNER_HIDE = 54;
    public static final int SMART_BANNER_PAUSE = 55;
    public static final int SMART_BANNER_RESUME = 56;
    public static final int SMART_BANNER_REFRESH = 57;

    /**
     * Static ad unit ids; they stay at these defaults until third-party init replaces them with
     * resource values, where a missing resource becomes null.
     */
    public static String AdMobAppID = "";
    public static String AdMobID = "";
    public static String AdMobStartID = "";
    public static String AdMobMainID = "";
    public static String AdMobBannerID = "";
    public static String AdMobMidBannerID = "";
    public static String AdMobVideoID = "";
    public static int AdMobMidGravity = 0;

    private InterstitialAd mInterstitial = null;
    private InterstitialAd mStartInterstitial = null;
    private InterstitialAd mMainInterstitial = null;

    public static void jni_showSmartBanner() {
        mContext.sendMessage(SMART_BANNER_SHOW);
    }

    public static void jni_hideSmartBanner() {
        mContext.sendMessage(SMART_BANNER_HIDE);
    }

    public static void jni_pauseSmartBanner() {
        mContext.sendMessage(SMART_BANNER_PAUSE);
    }

    public static void jni_resumeSmartBanner() {
        mContext.sendMessage(SMART_BANNER_RESUME);
    }

    public static void jni_refreshSmartBanner() {
        mContext.sendMessage(SMART_BANNER_REFRESH);
    }

    /**
     * Does nothing with no banner id or an existing banner. Otherwise it adds the banner to the
     * content view, hides and pauses it at once, and starts loading, so it is ready when shown.
     * Any exception leaves whatever was created.
     */
    public void initSmartBanner() {
        if (AdMobBannerID == null) {
            return;
        }

        if (mSmartBanner != null) {
            return;
        }

        try {
            mSmartBanner = new AdView(this);
            if (mSmartBanner != null) {
                mSmartBanner.setAdSize(AdSize.SMART_BANNER);
                mSmartBanner.setAdUnitId(AdMobBannerID);

                LinearLayout.LayoutParams smartBannerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                this.addContentView(mSmartBanner, smartBannerParams);
                hideSmartBanner();

                AdRequest adRequestBuilder = newAdRequestBuilder("SmartBanner");
                mSmartBanner.loadAd(adRequestBuilder);

                // The listener is attached after loadAd, and once an ad loads the banner
                // background turns black on the UI thread.
                mSmartBanner.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        SaveGameActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mSmartBanner.setBackgroundColor(Color.BLACK);
                            }
                        });
                    }
                });
            }
        } catch (Exception ex) {
        }
    }

    public void showSmartBanner() {
        // Creating on demand lets a show message work even when init during third-party setup did
        // not create the banner.
        initSmartBanner();
        if (mSmartBanner == null) {
            return;
        }

        mSmartBanner.setVisibility(View.VISIBLE);
        mSmartBanner.resume();
    }

    public void hideSmartBanner() {
        if (mSmartBanner == null) {
            return;
        }

        mSmartBanner.setVisibility(View.GONE);
        mSmartBanner.pause();
    }

    public void pauseSmartBanner() {
        initSmartBanner();
        if (mSmartBanner == null) {
            return;
        }

        mSmartBanner.pause();
    }

    public void resumeSmartBanner() {
        if (mSmartBanner == null) {
            return;
        }

        mSmartBanner.resume();
    }

    /**
     * Loads a new request on the existing view, using the child and EEA flags as they are now.
     */
    public void refreshSmartBanner() {
        if (mSmartBanner == null) {
            return;
        }

        AdRequest adRequestBuilder = newAdRequestBuilder("SmartBanner");
        mSmartBanner.loadAd(adRequestBuilder);
    }

    public static final int RECT_BANNER_SHOW = 61;
    public static final int RECT_BANNER_HIDE = 62;

    /**
     * Wraps the medium rectangle in a full-screen layout. Gravity CENTER (0x11) ORed with the
     * default BOTTOM (0x50) gives 0x51, centered horizontally and at the bottom, because BOTTOM
     * already sets the vertical bits that CENTER_VERTICAL would set.
     */
    public void initRectBanner() {
        if (AdMobMidBannerID == null) {
            return;
        }

        if (mRectBanner != null) {
            return;
        }

        mRectBanner = new AdView(this);
        if (mRectBanner == null) {
            return;
        }

        mRectBanner.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mRectBanner.setAdUnitId(AdMobMidBannerID);

        // Starts hidden and paused, but the ad still loads below so it can appear at once on
        // RECT_BANNER_SHOW.
        mRectBanner.setVisibility(View.GONE);
        mRectBanner.pause();

        LinearLayout layout = new LinearLayout(this);
        FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        bannerLayoutParams.gravity = Gravity.CENTER | AdMobMidGravity;
        addContentView(layout, bannerLayoutParams);

        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bannerParams.gravity = Gravity.CENTER | AdMobMidGravity;
        layout.addView(mRectBanner, bannerParams);

        AdRequest adRequestBuilder = newAdRequestBuilder("MidBanner");
        mRectBanner.loadAd(adRequestBuilder);

        mRectBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                SaveGameActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRectBanner.setBackgroundColor(Color.BLACK);
                    }
                });
            }
        });
    }

    public void showRectBanner() {
        initRectBanner();
        if (mRectBanner == null) {
            return;
        }

        mRectBanner.setVisibility(View.VISIBLE);
        mRectBanner.resume();
    }

    public void hideRectBanner() {
        // Hiding also goes through init, so a hide message alone can create the rectangle banner,
        // hidden.
        initRectBanner();
        if (mRectBanner == null) {
            return;
        }

        mRectBanner.setVisibility(View.GONE);
        mRectBanner.pause();
    }

    public static void jni_showRectBanner() {
        mContext.sendMessage(RECT_BANNER_SHOW);
    }

    public static void jni_hideRectBanner() {
        mContext.sendMessage(RECT_BANNER_HIDE);
    }

    /**
     * Message codes are handled on the UI thread by the handler built in onCreate; before that
     * they are dropped without error.
     */
    public void sendMessage(int what) {
        if (mHandler == null) {
            return;
        }

        Message msg = new Message();
        msg.what = what;
        mHandler.sendMessage(msg);
    }
}
