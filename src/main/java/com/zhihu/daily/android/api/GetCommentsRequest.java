/*
 * Describes a GET for a news item's comments, read into CommentsLoader, where latestOnly chooses
 * between the plain comments path and an older page ending before a given comment id.
 */
package com.zhihu.daily.android.api;

import com.zhihu.android.http.client.ParamMap;
import com.zhihu.android.request.AbstractRequest;
import com.zhihu.daily.android.loader.CommentsLoader;

public final class GetCommentsRequest extends AbstractRequest<CommentsLoader> {
    private final Long newsId;
    private final boolean latestOnly;
    private final Long beforeId;

    public GetCommentsRequest(final Long newsId, final boolean latestOnly, final Long beforeId) {
        this.newsId = newsId;
        this.latestOnly = latestOnly;
        this.beforeId = beforeId;
    }

    @Override
    public final String getPath() {
        // With latestOnly false the path gains "/before/<beforeId>", so news 7 and beforeId 99
        // give "news/7/comments/before/99"; with latestOnly true beforeId is ignored and may be
        // null.
        String path = "news/" + newsId + "/comments";
        if (!latestOnly) {
            path += "/before/" + beforeId;
        }
        return path;
    }

    @Override
    public final ParamMap getParams() {
        final ParamMap params = new ParamMap();
        // "output=dict" is added only for the older-page request, mirroring the branch in getPath.
        if (!latestOnly) {
            params.put("output", "dict");
        }
        return params;
    }

    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final Class<CommentsLoader> getResponseType() {
        return CommentsLoader.class;
    }
}
