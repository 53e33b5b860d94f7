/*
 * Describes a POST to "unbind" whose form body names one service, with the reply read into
 * UserDetailLoader like the bind request.
 */
package com.zhihu.daily.android.api;

import com.zhihu.android.http.client.ParamMap;
import com.zhihu.android.request.AbstractRequest;
import com.zhihu.daily.android.loader.UserDetailLoader;

public final class UnbindWeiboRequest extends AbstractRequest<UserDetailLoader> {
    private String service;

    public UnbindWeiboRequest(final String service) {
        this.service = service;
    }

    @Override
    public final String getPath() {
        return "unbind";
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
        // Unlike BindWeiboRequest, only the service string is sent, so no user id or token fields
        // are needed to build this request.
        final ParamMap params = new ParamMap();
        params.put("service", service);
        return params;
    }

    @Override
    public final Class<UserDetailLoader> getResponseType() {
        return UserDetailLoader.class;
    }
}
