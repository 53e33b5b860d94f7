/*
 * On a dialog button press, starts a CommentDeleteTask for the comment given at construction,
 * passing its id in a Long array; which button was pressed is not checked.
 */
package com.zhihu.daily.android;

import android.content.DialogInterface;

import com.zhihu.daily.android.model.Comment;

final class CommentDeleteListener implements DialogInterface.OnClickListener {
  private final Comment comment;
  final CommentActivity activity;

  CommentDeleteListener(CommentActivity commentActivity, Comment comment) {
    this.activity = commentActivity;
    this.comment = comment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    new CommentDeleteTask(activity).execute(new Long[]{comment.getId()});
  }
}
