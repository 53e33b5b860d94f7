package com.zhihu.daily.android;

import android.view.View;

import com.zhihu.daily.android.auth.WeiboAuthHelper;

/**
 * Starts a fresh Sina Weibo authorization through reauthorize, rather than reusing existing
 * authorization.
 */
final class SinaLoginClickListener implements View.OnClickListener {

    /**
     * The activity is also the authorization callback, which is why it can be wrapped in a
     * WeiboAuthForwarder.
     */
    final LoginActivity activity;

    SinaLoginClickListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        WeiboAuthHelper helper = WeiboAuthHelper.getInstance(activity);
        // The result goes to the login activity through WeiboAuthForwarder.
        helper.reauthorize(new WeiboAuthForwarder(activity));
    }
}
