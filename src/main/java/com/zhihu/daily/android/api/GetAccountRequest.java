/*
 * Describes a parameterless GET on "account" whose reply is read into UserDetailLoader, the same
 * response type the bind, unbind and avatar requests use.
 */
package com.zhihu.daily.android.api;

import com.zhihu.android.request.AbstractRequest;
import com.zhihu.daily.android.loader.UserDetailLoader;

public final class GetAccountRequest extends AbstractRequest<UserDetailLoader> {
    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final Class<UserDetailLoader> getResponseType() {
        return UserDetailLoader.class;
    }

    @Override
    public final String getPath() {
        return "account";
    }
}
