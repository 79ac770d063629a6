/*
 * Runs before any screen: onCreate reads SERVER_URL from the manifest meta-data, initialises
 * LitePal, the SDK Interface and push from it, and installs the receivers. It also registers
 * itself for activity lifecycle callbacks, which keep the live-activity list and currentActivity
 * up to date; logoutAndLogin walks that list to close every screen before opening LoginAty.
 */
package com.norrano.yiyuanwatch.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.norrano.yiyuansdk.push.PushInterface;
import com.norrano.yiyuansdk.server.app.Interface;
import com.norrano.yiyuanwatch.aty.LoginAty;
import com.norrano.yiyuanwatch.push.CommandReceiver;
import com.norrano.yiyuanwatch.push.FeedbackReceiver;
import com.norrano.yiyuanwatch.push.MessageReceiver;
import com.norrano.yiyuanwatch.push.StringReceiver;
import com.norrano.yiyuanwatch.util.PrefsHelper;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: sets up the SDK and push before any screen runs, and keeps the live activities
 * (top first) for the callers that look for a screen or log out.
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Set once in onCreate to the process start time in milliseconds.
     */
    public static long startTime;
    /**
     * The resumed activity, or null between a pause and the next resume.
     */
    public static Activity currentActivity;
    private static App instance;
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        startTime = System.currentTimeMillis();
        // Activities are created only after Application.onCreate, so registering here tracks all
        // of them.
        registerActivityLifecycleCallbacks(this);
        LitePal.initialize(this);
        // A missing SERVER_URL entry gives the default "", and a NameNotFoundException leaves this
        // initial value.
        String serverUrl = "";
        try {
            serverUrl = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("SERVER_URL", "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Interface.init(this, serverUrl);
        // A serverUrl ending in "/", say "S/", gives the push host "S" and the service address
        // "S/appservice".
        String pushHost = serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl;
        PushInterface.init(this, pushHost, serverUrl + "appservice");
        Interface.setOnCommandReceiverListener(new CommandReceiver());
        Interface.setOnFeedbackReceiverListener(new FeedbackReceiver());
        Interface.setOnMessageReceiverListener(new MessageReceiver());
        Interface.setOnStringReceiverListener(new StringReceiver());
    }

    /**
     * The live activities, the most recently created (top) first.
     */
    public static List<Activity> getActivities() {
        // A copy, so onActivityDestroyed can change the live list while a caller iterates over the
        // result.
        return new ArrayList<>(activities);
    }

    public static void logout() {
        // null adds no extra to the LoginAty intent.
        logoutAndLogin(null);
    }

    /**
     * Ends the session and the push binding, closes every screen and opens LoginAty with the given
     * bundle (extra "bundle"). The saved password is cleared so that LoginAty does not log in again
     * by itself.
     */
    public static void logoutAndLogin(Bundle bundle) {
        Interface.logout();
        PrefsHelper.getInstance(instance).putString("__password", "");
        for (Activity activity : getActivities()) {
            activity.finish();
        }
        Intent intent = new Intent(instance, LoginAty.class);
        // NEW_TASK is required to start an activity from the Application context; CLEAR_TASK drops
        // whatever remains in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        instance.startActivity(intent);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Index 0 is always the newest activity.
        activities.add(0, activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The identity check leaves the field alone if another activity has already been recorded
        // as resumed.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // An activity not in the list is ignored.
        activities.remove(activity);
    }
}
