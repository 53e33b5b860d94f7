/*
 * Describes a GET on "news/<newsId>" read into NewsLoader; because newsId is a primitive long, an
 * id of 5 always yields "news/5" and there is no null case.
 */
package com.zhihu.daily.android.api;

import com.zhihu.android.request.AbstractRequest;
import com.zhihu.daily.android.loader.NewsLoader;

public final class GetNewsRequest extends AbstractRequest<NewsLoader> {
    private final long newsId;

    public GetNewsRequest(final long newsId) {
        this.newsId = newsId;
    }

    @Override
    public final String getPath() {
        return "news/" + newsId;
    }

    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final Class<NewsLoader> getResponseType() {
        return NewsLoader.class;
    }
}
