/*
 * Caches the six child views of a comment row, stored as its tag so CommentListAdapter.getView can
 * rebind recycled rows without lookups.
 */
package com.zhihu.daily.android;

import android.widget.ImageView;
import android.widget.TextView;

import com.zhihu.android.base.widget.AsyncImageView;

final class CommentItemHolder {

    TextView contentView;

    TextView authorView;

    TextView timeView;

    TextView likeCountView;

    AsyncImageView avatarView;

    ImageView likeImageView;

}
