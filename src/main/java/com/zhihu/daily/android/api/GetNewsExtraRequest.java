/*
 * Describes a GET on "news-extra/<newsId>" read into NewsInfoLoader; the id is a primitive long,
 * so unlike the Long-based requests the path can never contain "null".
 */
package com.zhihu.daily.android.api;

import com.zhihu.android.request.AbstractRequest;
import com.zhihu.daily.android.loader.NewsInfoLoader;

public final class GetNewsExtraRequest extends AbstractRequest<NewsInfoLoader> {
    private final long newsId;

    public GetNewsExtraRequest(final long newsId) {
        this.newsId = newsId;
    }

    @Override
    public final String getPath() {
        return "news-extra/" + this.newsId;
    }

    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final Class<NewsInfoLoader> getResponseType() {
        return NewsInfoLoader.class;
    }
}
