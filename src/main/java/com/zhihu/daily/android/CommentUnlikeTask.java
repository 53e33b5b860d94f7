/*
 * Withdraws the vote on one comment in the background and, on success, updates that comment in
 * place. doInBackground keeps the comment and sends a DeleteCommentVoteRequest. onPostExecute
 * copies the returned like count into the comment, clears its voted flag and redraws the
 * activity's list. A null result after an ApiException leaves the comment unchanged.
 */
package com.zhihu.daily.android;

import com.zhihu.android.base.util.BaseAsyncTask;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.daily.android.api.DeleteCommentVoteRequest;
import com.zhihu.daily.android.exception.ApiException;
import com.zhihu.daily.android.model.Comment;
import com.zhihu.daily.android.model.CommentLike;

final class CommentUnlikeTask extends BaseAsyncTask {

    final CommentActivity activity;
    private Comment comment;

    CommentUnlikeTask(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPostExecute(Object result) {
        CommentLike commentLike = (CommentLike) result;
        super.onPostExecute(commentLike);

        if (commentLike != null) {
            comment.setLikeCount(commentLike.getCount());
            comment.setVoted(false);
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final void onProgressUpdate(Object... params) {
        super.onProgressUpdate(params);
    }

    protected final CommentLike doInBackground(Object... params) {
        // The task must be executed with a Comment[]. The comment is kept in a field so that
        // onPostExecute, on the UI thread, updates the same object that was passed in.
        comment = ((Comment[]) params)[0];
        final DeleteCommentVoteRequest r = new DeleteCommentVoteRequest(comment.getId());

        try {
            return activity.getDelegate().execute(r).getContent();
        } catch (ApiException e) {
            Logger.logException(e);
            return null;
        }
    }

}
