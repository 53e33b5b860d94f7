package com.zhihu.daily.android.api;

import com.zhihu.android.net.params.RequestParams;
import com.zhihu.android.net.request.BaseRequest;
import com.zhihu.daily.android.loader.ResponseInfoLoader;

/**
 * Sends the new display name as a form body to "name".
 */
public final class UpdateNameRequest extends BaseRequest<ResponseInfoLoader> {
    private String name;

    public UpdateNameRequest(final String name) {
        this.name = name;
    }

    @Override
    public final String getPath() {
        return "name";
    }

    @Override
    public final RequestParams getParams() {
        final RequestParams params = new RequestParams();
        // The name goes out as given; a null value is passed to RequestParams unchanged.
        params.put("name", name);
        return params;
    }

    @Override
    public final boolean hasFormBody() {
        return true;
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final Class<ResponseInfoLoader> getResponseClass() {
        return ResponseInfoLoader.class;
    }
}
