/*
 * Describes a POST to "logout" that sends no parameters and does not override hasFormBody, with
 * the reply read into ResponseInfoLoader.
 */
package com.zhihu.daily.android.api;

import com.zhihu.android.request.AbstractRequest;
import com.zhihu.daily.android.loader.ResponseInfoLoader;

public final class LogoutRequest extends AbstractRequest<ResponseInfoLoader> {
    @Override
    public final String getPath() {
        return "logout";
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final Class<ResponseInfoLoader> getResponseType() {
        return ResponseInfoLoader.class;
    }
}
