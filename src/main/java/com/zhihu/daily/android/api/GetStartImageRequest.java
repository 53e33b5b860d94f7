/*
 * Describes a GET for a start image sized by width and height, sending "client=1" and reading the
 * reply into SplashLoader.
 */
package com.zhihu.daily.android.api;

import com.zhihu.android.http.client.ParamMap;
import com.zhihu.android.request.AbstractRequest;
import com.zhihu.daily.android.loader.SplashLoader;

public final class GetStartImageRequest extends AbstractRequest<SplashLoader> {
    public final int width;
    public final int height;

    public GetStartImageRequest(final int width, final int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final String getPath() {
        // The size is joined with a literal asterisk, so 1080 by 1920 gives
        // "start-image/1080*1920"; the numbers are not checked, so zero or negative values pass
        // straight into the path.
        return "start-image/" + width + "*" + height;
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
    public final Class<SplashLoader> getResponseType() {
        return SplashLoader.class;
    }
}
