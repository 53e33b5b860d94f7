/*
 * Loads a page of comments for the activity's news item and merges it into the activity's state.
 * doInBackground reads refresh from its argument and sends a GetCommentsRequest through the
 * delegate's cached request path. It hands the resulting Comments to onProgressUpdate, which runs
 * on the UI thread. There the page either replaces activity.comments or has its latest comments
 * appended, and the empty view and adapter are updated. doInBackground returns false after an
 * ApiException and true otherwise.
 */
package com.zhihu.daily.android;

import android.view.View;

import com.zhihu.android.model.BaseModel;
import com.zhihu.android.base.util.BaseAsyncTask;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.daily.android.api.GetCommentsRequest;
import com.zhihu.daily.android.exception.ApiException;
import com.zhihu.daily.android.model.Comment;
import com.zhihu.daily.android.model.Comments;

import java.util.List;

final class CommentListLoadTask extends BaseAsyncTask {

    final CommentActivity activity;
    /**
     * Written in doInBackground before publishProgress and read in onProgressUpdate to choose
     * between replacing and appending.
     */
    private boolean refresh;

    CommentListLoadTask(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onProgressUpdate(Object... params) {
        super.onProgressUpdate(params);
        Comments newComments = (Comments) params[0];

        // For a page of older comments only the latest list grows; the new page's hottest list is
        // not used, so the hottest block stays as first loaded.
        if (refresh) {
            // refresh comments
            activity.comments = newComments;
        } else {
            // load older comments
            activity.comments.getLatest().addAll(newComments.getLatest());
        }

        // The empty view is shown only when both the latest and the hottest lists are empty.
        if (activity.comments.getLatest().size() > 0
                || activity.comments.getHottest().size() > 0) {
            activity.emptyView.setVisibility(View.GONE);
        } else {
            activity.emptyView.setVisibility(View.VISIBLE);
        }

        // adapter data changed
        activity.adapter.setComments(activity.comments);
        activity.adapter.notifyDataSetChanged();

    }

    protected final Boolean doInBackground(Object... params) {
        // refresh loads the latest comments; otherwise comments older than
        // beforeId are loaded, beforeId being the id of the last (oldest)
        // comment at the bottom
        refresh = (Boolean) params[0];
        Long beforeId = null;
        // Loading older comments requires activity.comments to be loaded already with at least one
        // latest comment, since the oldest one's id is read here.
        if (refresh == false) {
            List<Comment> comment = activity.comments.getLatest();
            beforeId = comment.get(comment.size() - 1).getId();
        }

        try {
            GetCommentsRequest r = new GetCommentsRequest(activity.news.getId(),
                    refresh, beforeId);
            publishProgress(new BaseModel[]{activity.getDelegate().requestWithCache(r, activity).getContent()});
        } catch (ApiException e) {
            Logger.logException(e);
            return false;
        }

        return true;
    }

}
