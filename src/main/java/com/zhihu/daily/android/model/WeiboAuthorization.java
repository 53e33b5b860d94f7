/*
 * Stored microblog sign-in. Two factories build one from either SDK's login result and set source
 * to the service name; the getters supply the values the login and bind requests send. Rows
 * persist through an ActiveAndroid Model table with one column per field.
 */
package com.zhihu.daily.android.model;

import android.os.Bundle;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A microblog sign-in ("sina" or "tencent") as the login and bind requests send it.
 */
@Table(name = "WeiboAuthorization")
public class WeiboAuthorization extends Model {

    @Column(name = "source")
    private String source;

    @Column(name = "user_id")
    private String userId;

    @Column(name = "access_token")
    private String accessToken;

    @Column(name = "refresh_token")
    private String refreshToken;

    @Column(name = "expires_in")
    private long expiresIn;

    public static WeiboAuthorization readFromBundleOfSinaWeibo(Bundle values) {
        WeiboAuthorization authorization = new WeiboAuthorization();
        authorization.source = "sina";
        authorization.userId = values.getString("uid");
        authorization.accessToken = values.getString("access_token");
        authorization.refreshToken = values.getString("refresh_token");
        // Long.parseLong throws NumberFormatException when expires_in is missing or not a number,
        // so the bundle must carry it as a decimal string.
        authorization.expiresIn = Long.parseLong(values.getString("expires_in"));
        return authorization;
    }

    public static WeiboAuthorization readFromTokenOfTencentWeibo(
            com.tencent.weibo.sdk.android.component.a.d token) {
        WeiboAuthorization authorization = new WeiboAuthorization();
        authorization.source = "tencent";
        // The token's fields map as they stand: d to userId, a to accessToken, c to refreshToken
        // and b to expiresIn.
        authorization.userId = token.d;
        authorization.accessToken = token.a;
        authorization.refreshToken = token.c;
        authorization.expiresIn = token.b;
        return authorization;
    }

    public String getSource() {
        return source;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
