/*
 * Deletes one comment on a background thread, then reloads the comment list from scratch.
 * doInBackground sends a DeleteCommentRequest through the activity's delegate. onPostExecute then
 * starts a CommentListLoadTask with refresh set to true, so the list is rebuilt from the server
 * rather than edited locally.
 */
package com.zhihu.daily.android;

import com.zhihu.android.model.BaseModel;
import com.zhihu.android.base.util.BaseAsyncTask;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.daily.android.api.DeleteCommentRequest;
import com.zhihu.daily.android.exception.ApiException;

final class CommentDeleteTask extends BaseAsyncTask {

    final CommentActivity activity;

    CommentDeleteTask(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);

        new CommentListLoadTask(activity).execute(new Boolean[]{true});
    }

    @Override
    protected final void onProgressUpdate(Object... params) {
        super.onProgressUpdate(params);
    }

    protected final Boolean doInBackground(Object... params) {
        // The task must be executed with a Long[] whose first element is the comment id; any other
        // array type fails this cast.
        final Long commentId = ((Long[]) params)[0];
        Boolean b = true;

        try {
            DeleteCommentRequest r = new DeleteCommentRequest(commentId);
            // The response content is handed to onProgressUpdate as a BaseModel[] rather than
            // returned.
            publishProgress(new BaseModel[]{activity.getDelegate().execute(r).getContent()});
        } catch (ApiException e) {
            Logger.logException(e);
        }

        // Returns true even after an ApiException, so the reload in onPostExecute runs whether or
        // not the delete went through.
        return b;
    }

}
