/*
 * Starts a CommentPostTask with the editor's current text when the submit view is clicked.
 */
package com.zhihu.daily.android;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {

    final CommentComposeActivity activity;

    SubmitClickListener(CommentComposeActivity commentComposeActivity) {
        activity = commentComposeActivity;
    }

    public final void onClick(View v) {
        String comment = activity.editor.getText().toString();
        // Empty text is ignored, so no request is sent and the compose activity stays open.
        if (comment != null && comment.length() != 0) {
            CommentPostTask postTask = new CommentPostTask(activity);
            postTask.execute(new String[]{comment});
        }
    }

}
