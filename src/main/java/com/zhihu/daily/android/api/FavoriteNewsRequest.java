/*
 * Describes a POST on "favorite/<newsId>" read into ResponseInfoLoader, without overriding
 * getParams or hasFormBody; for news id 42 the path is "favorite/42".
 */
package com.zhihu.daily.android.api;

import com.zhihu.android.request.AbstractRequest;
import com.zhihu.daily.android.loader.ResponseInfoLoader;

public final class FavoriteNewsRequest extends AbstractRequest<ResponseInfoLoader> {
    private Long newsId;

    public FavoriteNewsRequest(final Long newsId) {
        this.newsId = newsId;
    }

    @Override
    public final String getPath() {
        return "favorite/" + newsId;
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
