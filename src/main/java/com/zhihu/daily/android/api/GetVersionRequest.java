package com.zhihu.daily.android.api;

import com.zhihu.android.net.params.RequestParams;
import com.zhihu.android.net.request.BaseRequest;
import com.zhihu.daily.android.loader.AppVersionLoader;

/**
 * GET "version/android/{version}" with client=1; the version string goes into the path unchanged.
 */
public final class GetVersionRequest extends BaseRequest<AppVersionLoader> {
    private String version;

    public GetVersionRequest(final String v) {
        this.version = v;
    }

    @Override
    public final String getPath() {
        // A null version yields the path "version/android/null".
        return "version/android/" + this.version;
    }

    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final RequestParams getParams() {
        final RequestParams params = new RequestParams();
        params.put("client", "1");
        return params;
    }

    @Override
    public final Class<AppVersionLoader> getResponseClass() {
        return AppVersionLoader.class;
    }
}
