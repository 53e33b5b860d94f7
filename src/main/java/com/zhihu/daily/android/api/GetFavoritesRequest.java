/*
 * Describes a GET on "favorites" that always sends "output=dict" and reads the reply into
 * FavoritesLoader; it takes no arguments, so every instance builds the same request.
 */
package com.zhihu.daily.android.api;

import com.zhihu.android.http.client.ParamMap;
import com.zhihu.android.request.AbstractRequest;
import com.zhihu.daily.android.loader.FavoritesLoader;

public final class GetFavoritesRequest extends AbstractRequest<FavoritesLoader> {
    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final ParamMap getParams() {
        final ParamMap params = new ParamMap();
        params.put("output", "dict");
        return params;
    }

    @Override
    public final String getPath() {
        return "favorites";
    }

    @Override
    public final Class<FavoritesLoader> getResponseType() {
        return FavoritesLoader.class;
    }
}
