/*
 * Opens the comment composer for the comment activity's news when a stored user exists, and the
 * login screen otherwise.
 */
package com.zhihu.daily.android;

import android.content.Intent;
import android.view.View;

import com.zhihu.daily.android.auth.UserManager;

final class ComposeClickListener implements View.OnClickListener {
  final CommentActivity activity;

  ComposeClickListener(CommentActivity commentActivity) {
    this.activity = commentActivity;
  }

  @Override
  public final void onClick(View view) {
    if (UserManager.getInstance(activity).getUser() != null) {
      Intent intent = new Intent(activity, CommentComposeActivity.class);
      // The news is passed as its toString() text under the extra key "news".
      intent.putExtra("news", activity.news.toString());
      activity.startActivity(intent);
    } else {
      Intent intent = new Intent(activity, LoginActivity.class);
      activity.startActivity(intent);
    }
  }
}
