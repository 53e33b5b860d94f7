/*
 * Builds a POST to "bind" whose form body carries the fields of a WeiboAuthorization, and names
 * UserDetailLoader as the type the reply is read into. The AbstractRequest framework calls these
 * overrides to assemble the call and parse its response.
 */
package com.zhihu.daily.android.api;

import com.zhihu.android.http.client.ParamMap;
import com.zhihu.android.request.AbstractRequest;
import com.zhihu.daily.android.loader.UserDetailLoader;
import com.zhihu.daily.android.model.WeiboAuthorization;

public final class BindWeiboRequest extends AbstractRequest<UserDetailLoader> {
    private WeiboAuthorization authorization;

    public BindWeiboRequest(final WeiboAuthorization authorization) {
        this.authorization = authorization;
    }

    @Override
    public final String getPath() {
        return "bind";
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
        // All five values are read from the authorization given at construction, so a null
        // authorization throws here, when the parameters are built, rather than when the request
        // is created.
        final ParamMap params = new ParamMap();
        params.put("source", this.authorization.getSource());
        params.put("user", this.authorization.getUserId());
        params.put("access_token", this.authorization.getAccessToken());
        params.put("refresh_token", this.authorization.getRefreshToken());
        params.put("expires_in", this.authorization.getExpiresIn());
        return params;
    }

    @Override
    public final Class<UserDetailLoader> getResponseType() {
        return UserDetailLoader.class;
    }
}
