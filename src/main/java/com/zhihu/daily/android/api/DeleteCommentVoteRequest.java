/*
 * Describes a DELETE on "vote/comment/<commentId>" read into CommentLikeLoader; VoteCommentRequest
 * builds the identical path and response type with POST, so only the HTTP method tells the two
 * apart.
 */
package com.zhihu.daily.android.api;

import com.zhihu.android.request.AbstractRequest;
import com.zhihu.daily.android.loader.CommentLikeLoader;

public final class DeleteCommentVoteRequest extends AbstractRequest<CommentLikeLoader> {
    private Long commentId;

    public DeleteCommentVoteRequest(final Long commentId) {
        this.commentId = commentId;
    }

    @Override
    public final String getPath() {
        return "vote/comment/" + commentId;
    }

    @Override
    public final String getMethod() {
        return "DELETE";
    }

    @Override
    public final Class<CommentLikeLoader> getResponseType() {
        return CommentLikeLoader.class;
    }
}
