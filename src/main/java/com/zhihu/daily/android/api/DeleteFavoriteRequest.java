package com.zhihu.daily.android.api;

import com.zhihu.android.net.request.BaseRequest;
import com.zhihu.daily.android.loader.ResponseInfoLoader;

/**
 * DELETE "favorite/{newsId}" undoes FavoriteNewsRequest.
 */
public final class DeleteFavoriteRequest extends BaseRequest<ResponseInfoLoader> {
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
    public final Class<ResponseInfoLoader> getResponseClass() {
        return ResponseInfoLoader.class;
    }
}
