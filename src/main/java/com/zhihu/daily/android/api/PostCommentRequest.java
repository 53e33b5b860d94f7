/*
 * Describes a POST to "news/<newsId>/comment" whose form body holds a single content field, with
 * the reply read into ResponseInfoLoader.
 */
package com.zhihu.daily.android.api;

import com.zhihu.android.http.client.ParamMap;
import com.zhihu.android.request.AbstractRequest;
import com.zhihu.daily.android.loader.ResponseInfoLoader;

public final class PostCommentRequest extends AbstractRequest<ResponseInfoLoader> {
    private Long newsId;
    private String content;

    public PostCommentRequest(final Long newsId, final String content) {
        this.newsId = newsId;
        this.content = content;
    }

    @Override
    public final String getPath() {
        // Only the news id goes into the path, so 12 gives "news/12/comment"; the comment text
        // travels in the form body and stays out of the URL.
        return "news/" + newsId + "/comment";
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final boolean hasFormBody() {
        return true;
    }

    @Override
    public final ParamMap getParams() {
        final ParamMap params = new ParamMap();
        params.put("content", this.content);
        return params;
    }

    @Override
    public final Class<ResponseInfoLoader> getResponseType() {
        return ResponseInfoLoader.class;
    }
}
