/*
 * Starts third-party sign-in from an activity and routes results to a WeiboAuthForwarder.
 * authorize passes the app key, secret and forwarder to a static SDK call and then launches the
 * Authorize activity for a result under REQUEST_CODE_SSO; reauthorize first clears stored SDK
 * preferences and then creates a new authClient and hands it the forwarder.
 */
package com.zhihu.daily.android.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.f.a.a.e;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.zhihu.daily.android.AppConfig;
import com.zhihu.daily.android.WeiboAuthForwarder;

public final class WeiboAuthHelper {
    public static final Integer REQUEST_CODE_AUTHORIZE = 10001;
    public static final Integer REQUEST_CODE_SSO = 10002;

    private static WeiboAuthHelper instance;
    public static com.f.a.a.a_2 ssoClient;
    public static com.f.a.a.b.a_2 authClient;
    private final Activity activity;

    private WeiboAuthHelper(final Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new helper bound to the given activity and replaces the stored instance,
     * so the helper always works with the most recently passed activity.
     */
    public static WeiboAuthHelper getInstance(final Activity activity) {

        return instance = new WeiboAuthHelper(activity);
    }

    public final void authorize(final WeiboAuthForwarder forwarder) {
        com.tencent.weibo.sdk.android.component.a.a_2.a(activity, AppConfig.appKey,
                AppConfig.appKeySecret, forwarder);

        Intent intent = new Intent(activity, Authorize.class);
        // The outcome comes back to this activity's onActivityResult with request code 10002.
        activity.startActivityForResult(intent, REQUEST_CODE_SSO);
    }

    public final void reauthorize(final WeiboAuthForwarder forwarder) {
        // Clearing the "com_weibo_sdk_android" preferences before authClient is created means the
        // new client starts without whatever that file held.
        final SharedPreferences sharedPreferences = activity.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        final SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        edit.commit();
        final e sinaAuthInfo = e.a("YOUR_WEIBO_APP_KEY", "http://app.example/sina_weibo/auth");
        authClient = new com.f.a.a.b.a_2(activity, sinaAuthInfo);
        authClient.a(forwarder);
    }
}
