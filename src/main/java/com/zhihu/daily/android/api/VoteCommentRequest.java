/*
 * Describes a POST on "vote/comment/<commentId>" read into CommentLikeLoader;
 * DeleteCommentVoteRequest uses the identical path with DELETE, so the method alone separates the
 * two.
 */
package com.zhihu.daily.android.api;

import com.zhihu.android.request.AbstractRequest;
import com.zhihu.daily.android.loader.CommentLikeLoader;

public final class VoteCommentRequest extends AbstractRequest<CommentLikeLoader> {
    private Long commentId;

    public VoteCommentRequest(final Long commentId) {
        this.commentId = commentId;
    }

    @Override
    public final String getPath() {
        return "vote/comment/" + commentId;
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final Class<CommentLikeLoader> getResponseType() {
        return CommentLikeLoader.class;
    }
}
