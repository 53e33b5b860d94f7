/*
 * Forwards authorization outcomes to one WeiboAuthCallback. The no-argument a() reports a cancel,
 * and the Bundle and token overloads build a WeiboAuthorization through the matching reader and
 * report it as authorized. The exception and String overloads report an error message. Each
 * overload does nothing more when the listener is null.
 */
package com.zhihu.daily.android;

import android.os.Bundle;

import com.f.a.a.g;
import com.tencent.weibo.sdk.android.component.a.c;
import com.tencent.weibo.sdk.android.component.a.d;
import com.zhihu.daily.android.model.WeiboAuthorization;

public final class WeiboAuthForwarder implements g, c {

    private WeiboAuthCallback listener;

    public WeiboAuthForwarder(final WeiboAuthCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void a() {
        if (this.listener != null) {
            this.listener.onCancel();
        }
    }

    @Override
    public final void a(Bundle values) {
        // The authorization is built before the null check, so the bundle is read even when no
        // listener will receive it.
        final WeiboAuthorization auth = WeiboAuthorization.readFromBundleOfSinaWeibo(values);
        if (this.listener != null) {
            this.listener.onAuthorized(auth);
        }
    }

    @Override
    public final void a(com.f.a.a.k e) {
        if (this.listener != null) {
            this.listener.onError(e.getMessage());
        }
    }

    @Override
    public final void a(com.f.a.a.l e) {
        if (this.listener != null) {
            this.listener.onError(e.getMessage());
        }
    }

    @Override
    public final void a(String message) {
        if (this.listener != null) {
            this.listener.onError(message);
        }
    }

    @Override
    public final void a(d token) {
        final WeiboAuthorization auth = WeiboAuthorization.readFromTokenOfTencentWeibo(token);
        if (this.listener != null) {
            this.listener.onAuthorized(auth);
        }
    }
}
