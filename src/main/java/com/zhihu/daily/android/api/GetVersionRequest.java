/*
 * Describes a GET on "version/android/<version>" that sends "client=1" and reads the reply into
 * AppVersionLoader.
 */
package com.zhihu.daily.android.api;

import com.zhihu.android.http.client.ParamMap;
import com.zhihu.android.request.AbstractRequest;
import com.zhihu.daily.android.loader.AppVersionLoader;

public final class GetVersionRequest extends AbstractRequest<AppVersionLoader> {
    private String version;

    public GetVersionRequest(final String version) {
        this.version = version;
    }

    @Override
    public final String getPath() {
        // The version string is appended as is, so "2.1" gives "version/android/2.1" and a null
        // version gives "version/android/null".
        return "version/android/" + this.version;
    }

    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final ParamMap getParams() {
        final ParamMap params = new ParamMap();
        params.put("client", "1");
        return params;
    }

    @Override
    public final Class<AppVersionLoader> getResponseType() {
        return AppVersionLoader.class;
    }
}
