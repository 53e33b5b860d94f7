/*
 * Sets up process-wide services when the Application is created. It turns logging off and starts
 * Parse with FinishActivity as the default push target. On the first launch only, guarded by a
 * preference flag, it registers the push installation. It then fills the analytics object's fields
 * from ga_* parameters through a parameter loader, creating its tracker and applying app name,
 * version, sampling, dispatch and exception settings, and ends with two further calls on that
 * object.
 */
package com.zhihu.daily.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.PushService;
import com.zhihu.android.base.util.log.LogLevel;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.daily.android.analytics.ThrowableFormatter;

import java.util.Arrays;

public class DailyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        com.a.a_2.a(this, true);

        Logger.setLevel(LogLevel.NONE);

        Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
        // FinishActivity is the activity PushService opens by default when a push notification is
        // handled.
        PushService.setDefaultPushCallback(this, FinishActivity.class);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The flag defaults to true, so this block runs on the first launch only; commit() writes
        // false synchronously before onCreate goes on.
        if (preferences.getBoolean("key_parse_first", true)) {
            ParseInstallation parseInstallation = ParseInstallation.getCurrentInstallation();
            // Set up push notifications
            parseInstallation.a("channels", Arrays.asList("" ,"public"));
            parseInstallation.m();
            preferences.edit().putBoolean("key_parse_first", false).commit();
        }

        // Configure the tracker from the ga_* parameters
        com.google.a.a.a.n analytics = com.google.a.a.a.n.a();
        Context applicationContext = getApplicationContext();
        if (applicationContext == null) {
            com.google.a.a.a.au.b("Context cannot be null");
        } else {
            com.google.a.a.a.u serviceManager = com.google.a.a.a.u.a();
            com.google.a.a.a.bc parameterLoader = new com.google.a.a.a.bc(applicationContext.getApplicationContext());
            com.google.a.a.a.an googleAnalytics = com.google.a.a.a.an.a(applicationContext.getApplicationContext());
            if (applicationContext == null) {
                com.google.a.a.a.au.b("Context cannot be null");
            }
            // Setup runs only while field m is null, and m is assigned first, so any later pass
            // through this code skips the whole block.
            if (analytics.m == null) {
                analytics.m = applicationContext.getApplicationContext();
                analytics.p = googleAnalytics;
                analytics.q = serviceManager;
                analytics.o = parameterLoader;
                // The tracking id comes from ga_trackingId and falls back to ga_api_key when that
                // is empty; with neither, an error is logged and n is set to a p built with this
                // object instead of the result of p.a(b).
                analytics.b = analytics.o.a("ga_trackingId");
                if (TextUtils.isEmpty(analytics.b)) {
                    analytics.b = analytics.o.a("ga_api_key");
                }
                if (TextUtils.isEmpty(analytics.b)) {
                    com.google.a.a.a.au.b("EasyTracker requested, but missing required ga_trackingId");
                    analytics.n = new com.google.a.a.a.p(analytics);
                } else {
                    analytics.a = true;
                    analytics.c = analytics.o.a("ga_appName");
                    analytics.d = analytics.o.a("ga_appVersion");
                    analytics.f = analytics.o.c("ga_debug");
                    analytics.g = analytics.o.b("ga_sampleFrequency");
                    // ga_sampleFrequency is used when it yields a value; only when it yields null
                    // is ga_sampleRate read, with 100 as the second argument, and boxed as a
                    // Double.
                    if (analytics.g == null) {
                        analytics.g = new Double(analytics.o.a("ga_sampleRate", 100));
                    }
                    analytics.e = analytics.o.a("ga_dispatchPeriod", 1800);
                    // The ga_sessionTimeout value is multiplied by 1000 before it is stored, so 30
                    // becomes 30000.
                    analytics.l = analytics.o.a("ga_sessionTimeout", 30) * 1000;
                    // Either spelling of the auto activity tracking key turns the flag on.
                    analytics.k = analytics.o.c("ga_autoActivityTracking") || analytics.o.c("ga_auto_activity_tracking");
                    analytics.h = analytics.o.c("ga_anonymizeIp");
                    analytics.i = analytics.o.c("ga_reportUncaughtExceptions");
                    analytics.n = analytics.p.a(analytics.b);
                    // The app name is applied only when non-empty, but the version whenever it is
                    // non-null, so an empty version string is still passed on.
                    if (!TextUtils.isEmpty(analytics.c)) {
                        com.google.a.a.a.au.c("setting appName to " + analytics.c);
                        analytics.n.a(analytics.c);
                    }
                    if (analytics.d != null) {
                        analytics.n.b(analytics.d);
                    }
                    analytics.n.a(analytics.h);
                    analytics.n.a(analytics.g.doubleValue());
                    analytics.p.a(analytics.f);
                    analytics.q.a(analytics.e);
                    // With ga_reportUncaughtExceptions set, the process default handler becomes j
                    // if it is present, otherwise a new r given n, q, the previous default handler
                    // and the context.
                    if (analytics.i) {
                        Thread.UncaughtExceptionHandler handler = analytics.j;
                        Thread.setDefaultUncaughtExceptionHandler(handler == null
                                ? new com.google.a.a.a.r(analytics.n, analytics.q, Thread.getDefaultUncaughtExceptionHandler(), analytics.m)
                                : handler);
                    }
                }
            }
        }
        com.google.a.a.a.n.b().e("Google Play");
        com.google.a.a.a.n.b().a(new ThrowableFormatter());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        com.a.b_2.a();
    }

}
