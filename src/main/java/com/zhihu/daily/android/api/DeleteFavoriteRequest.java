/*
 * Describes a DELETE on "favorite/<newsId>" read into ResponseInfoLoader; FavoriteNewsRequest
 * builds the same path with POST, so the HTTP method alone separates the two calls.
 */
package com.zhihu.daily.android.api;

import com.zhihu.android.request.AbstractRequest;
import com.zhihu.daily.android.loader.ResponseInfoLoader;

public final class DeleteFavoriteRequest extends AbstractRequest<ResponseInfoLoader> {
    private Long newsId;

    public DeleteFavoriteRequest(final Long newsId) {
        this.newsId = newsId;
    }

    @Override
    public final String getPath() {
        return "favorite/" + this.newsId;
    }

    @Override
    public final String getMethod() {
        return "DELETE";
    }

    @Override
    public final Class<ResponseInfoLoader> getResponseType() {
        return ResponseInfoLoader.class;
    }
}
