/*
 * Opens CommentActivity for the article shown in the news activity, passing the news and its extra
 * info as strings from their toString().
 */
package com.zhihu.daily.android;

import android.content.Intent;
import android.view.View;

final class CommentClickListener implements View.OnClickListener {

    final NewsActivity activity;

    CommentClickListener(final NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("news", activity.news.toString());
        // The newsInfo extra is omitted while newsInfo is null, so CommentActivity must cope
        // without it.
        if (activity.newsInfo != null) {
            intent.putExtra("newsInfo", activity.newsInfo.toString());
        }
        this.activity.startActivity(intent);
    }
}
