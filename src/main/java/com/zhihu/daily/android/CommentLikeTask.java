/*
 * Votes for one comment in the background and, on success, updates that comment in place.
 * doInBackground keeps the comment and sends a VoteCommentRequest. onPostExecute copies the
 * returned like count into the comment, marks it voted and tells the activity's adapter to redraw.
 * After an ApiException the result is null and nothing changes.
 */
package com.zhihu.daily.android;

import com.zhihu.android.base.util.BaseAsyncTask;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.daily.android.api.VoteCommentRequest;
import com.zhihu.daily.android.exception.ApiException;
import com.zhihu.daily.android.model.Comment;
import com.zhihu.daily.android.model.CommentLike;

final class CommentLikeTask extends BaseAsyncTask {

    final CommentActivity activity;
    private Comment comment;

    CommentLikeTask(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPostExecute(Object result) {
        CommentLike commentLike = (CommentLike) result;
        super.onPostExecute(commentLike);

        if (commentLike != null) {
            comment.setLikeCount(commentLike.getCount());
            comment.setVoted(true);
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final void onProgressUpdate(Object... params) {
        super.onProgressUpdate(params);
    }

    protected final CommentLike doInBackground(Object... params) {
        // The task must be executed with a Comment[]. The comment is kept in a field because
        // onPostExecute, on the UI thread, updates this same object; AsyncTask makes writes in
        // doInBackground visible there.
        comment = ((Comment[]) params)[0];
        final VoteCommentRequest r = new VoteCommentRequest(comment.getId());

        try {
            return activity.getDelegate().execute(r).getContent();
        } catch (ApiException e) {
            Logger.logException(e);
            return null;
        }
    }

}
