/*
 * Posts the text typed in CommentComposeActivity as a comment on the activity's news item, then
 * closes that activity. doInBackground sends a PostCommentRequest through the delegate. On
 * ApiException it logs the message, publishes it for a toast when shouldShowMessage allows, and
 * returns null. onPostExecute finishes the activity whether the post succeeded or failed.
 */
package com.zhihu.daily.android;

import android.widget.Toast;

import com.zhihu.android.base.util.BaseAsyncTask;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.daily.android.api.PostCommentRequest;
import com.zhihu.daily.android.exception.ApiException;
import com.zhihu.daily.android.model.ResponseInfo;

final class CommentPostTask extends BaseAsyncTask {

    final CommentComposeActivity activity;

    CommentPostTask(CommentComposeActivity commentComposeActivity) {
        activity = commentComposeActivity;
    }

    @Override
    protected final void onPostExecute(Object result) {
        ResponseInfo responseInfo = (ResponseInfo) result;
        super.onPostExecute(responseInfo);

        activity.finish();
    }

    @Override
    protected final void onProgressUpdate(Object... progress) {
        String[] messages = (String[]) progress;
        super.onProgressUpdate(messages);

        // Shows one short toast per published message; doInBackground publishes at most one, and
        // only on failure.
        for (String msg : messages) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected final ResponseInfo doInBackground(Object... objects) {
        final String comment = ((String[]) objects)[0];
        try {
            PostCommentRequest r = new PostCommentRequest(activity.news.getId(), comment);
            return activity.getDelegate().execute(r).getContent();
        } catch (ApiException e) {
            Logger.logMessage(e.getMessage());
            if (e.shouldShowMessage()) {
                publishProgress(new String[]{e.getMessage()});
            }
            return null;
        }

    }

}
