package com.zhihu.daily.android.api;

import com.zhihu.android.net.request.BaseRequest;
import com.zhihu.daily.android.loader.UserDetailLoader;

/**
 * GET "account", parsed as UserDetailLoader.
 */
public final class GetAccountRequest extends BaseRequest<UserDetailLoader> {
    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final Class<UserDetailLoader> getResponseClass() {
        return UserDetailLoader.class;
    }

    @Override
    public final String getPath() {
        return "account";
    }
}
