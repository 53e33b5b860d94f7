package com.zhihu.daily.android.api;

import com.zhihu.android.net.request.BaseRequest;
import com.zhihu.daily.android.loader.FavoritesLoader;

/**
 * GET "favorites" with output=dict, parsed as FavoritesLoader.
 */
public final class GetFavoritesRequest extends BaseRequest<FavoritesLoader> {
    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final com.zhihu.android.net.params.RequestParams getParams() {
        final com.zhihu.android.net.params.RequestParams params = new com.zhihu.android.net.params.RequestParams();
        params.put("output", "dict");
        return params;
    }

    @Override
    public final String getPath() {
        return "favorites";
    }

    @Override
    public final Class<FavoritesLoader> getResponseClass() {
        return FavoritesLoader.class;
    }
}
