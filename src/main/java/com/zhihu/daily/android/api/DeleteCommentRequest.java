/*
 * Describes a DELETE on "comment/<commentId>" whose reply is read into ResponseInfoLoader; the id
 * is joined into the path as text, so 15 gives "comment/15" and null gives "comment/null".
 */
package com.zhihu.daily.android.api;

import com.zhihu.android.request.AbstractRequest;
import com.zhihu.daily.android.loader.ResponseInfoLoader;

public final class DeleteCommentRequest extends AbstractRequest<ResponseInfoLoader> {
    private Long commentId;

    public DeleteCommentRequest(final Long commentId) {
        this.commentId = commentId;
    }

    @Override
    public final String getPath() {
        return "comment/" + this.commentId;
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
