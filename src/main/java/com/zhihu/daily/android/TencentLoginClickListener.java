package com.zhihu.daily.android;

import android.view.View;

import com.zhihu.daily.android.auth.WeiboAuthHelper;

/**
 * Starts a Tencent Weibo authorization, through the same forwarder as the Sina login.
 */
final class TencentLoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    TencentLoginClickListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        // This calls authorize, where the Sina button calls reauthorize; the tests finish it by
        // handing back an activity result.
        WeiboAuthHelper helper = WeiboAuthHelper.getInstance(activity);
        helper.authorize(new WeiboAuthForwarder(activity));
    }
}
