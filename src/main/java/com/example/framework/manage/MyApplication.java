package com.example.framework.manage;

import android.app.Application;

import java.util.UUID;

import api.ApiClient;
import app.launch.guard.ActivityLifecycleTracker;
import app.launch.guard.CrashMessageProvider;
import storage.PrefsStore;
import tools.Notifier;

import com.umeng.umcrash.UMCrash;

/**
 * The application: the app-wide state the screens share, and the registrations made once per
 * process (the relaunch guard's lifecycle tracker and the crash report callback).
 */
public class MyApplication extends Application {

    /** Random id of this installation, made on the first start and kept in the preferences. */
    public static String uuid;
    /** 0 is the normal state (relaunch guard and interstitials on); 2 lets the splash go on at once. */
    public static int initialStatus = 0;
    /** A status waiting to be applied to initialStatus when the customer request screen is left; -2 is none. */
    public static int errorStatus = -2;
    /** Set once the ad SDK has started; the quiet splash waits for it. */
    public static volatile boolean adSdkStarted;
    // The cache cleanup runs while enabled and mainApi are on and no cleanup is in progress.
    public static boolean enabled = true;
    public static boolean mainApi = true;
    public static volatile boolean cleanInProgress;
    public static String protocolUrl = "https://example.com/agreement/protocol.html";
    public static String privacyUrl = "https://example.com/agreement/privacy.html";
    /** The id of the app's store listing (its package name). */
    public static String packageId;
    public static boolean openingProtocol;
    public static boolean openingPrivacy;
    /** The status bar height in pixels, stored by the welcome screen's insets listener. */
    public static int statusBarHeight;

    @Override
    public void onCreate() {
        super.onCreate();
        packageId = getPackageName();
        PrefsStore.getInstance(this);
        uuid = PrefsStore.preferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            PrefsStore.putString(uuid, "uuid");
        }
        ApiClient.init(this);
        Notifier.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        UMCrash.registerUMCrashCallback(new CrashMessageProvider());
    }
}
