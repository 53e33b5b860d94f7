// Stand-in for the Sina Weibo SDK's app info: the app key and redirect URL sign-in is started with.
package com.f.a.a;

public class e {

    public final String appKey;
    public final String redirectUrl;

    private e(String appKey, String redirectUrl) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
    }

    public static e a(String appKey, String redirectUrl) {
        return new e(appKey, redirectUrl);
    }
}
