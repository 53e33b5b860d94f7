/*
 * On a dialog button press, starts a CommentUnlikeTask with the comment given at construction,
 * passed in a Comment array; which button was pressed is not checked.
 */
package com.zhihu.daily.android;

import android.content.DialogInterface;

import com.zhihu.daily.android.model.Comment;

final class CommentUnlikeListener implements DialogInterface.OnClickListener {
  private final Comment comment;
  final CommentActivity activity;

  CommentUnlikeListener(CommentActivity commentActivity, Comment comment) {
    this.activity = commentActivity;
    this.comment = comment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    new CommentUnlikeTask(activity).execute(new Comment[]{comment});
  }
}
