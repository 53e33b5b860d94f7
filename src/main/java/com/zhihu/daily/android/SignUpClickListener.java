package com.zhihu.daily.android;

import android.view.View;

import com.zhihu.daily.android.auth.WeiboAuthHelper;

/**
 * Starts a Weibo authorization for a new account, through the same callback as sign-in.
 */
final class SignUpClickListener implements View.OnClickListener {

    final LoginActivity activity;

    SignUpClickListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        WeiboAuthHelper helper = WeiboAuthHelper.getInstance(activity);
        helper.authorize(new WeiboAuthForwarder(activity));
    }
}
