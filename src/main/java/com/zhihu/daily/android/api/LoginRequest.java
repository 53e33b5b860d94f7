/*
 * Describes a POST to "login" with a form body built from a WeiboAuthorization and a reply read
 * into UserLoader. Its parameters match BindWeiboRequest field for field; the two differ only in
 * path and response type.
 */
package com.zhihu.daily.android.api;

import com.zhihu.android.http.client.ParamMap;
import com.zhihu.android.request.AbstractRequest;
import com.zhihu.daily.android.loader.UserLoader;
import com.zhihu.daily.android.model.WeiboAuthorization;

public final class LoginRequest extends AbstractRequest<UserLoader> {
    private WeiboAuthorization authorization;

    public LoginRequest(final WeiboAuthorization authorization) {
        this.authorization = authorization;
    }

    @Override
    public final String getPath() {
        return "login";
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final boolean hasFormBody() {
        return true;
    }

    @Override
    public final ParamMap getParams() {
        // The authorization is read only when the parameters are built, so it must be non-null by
        // then, and each build calls all five getters afresh.
        final ParamMap params = new ParamMap();
        params.put("source", this.authorization.getSource());
        params.put("user", this.authorization.getUserId());
        params.put("access_token", this.authorization.getAccessToken());
        params.put("refresh_token", this.authorization.getRefreshToken());
        params.put("expires_in", this.authorization.getExpiresIn());
        return params;
    }

    @Override
    public final Class<UserLoader> getResponseType() {
        return UserLoader.class;
    }
}
