/*
 * Holds the icon, title and asynchronously loaded image views of one article row; it has no
 * behaviour of its own.
 */
package com.zhihu.daily.android;

import android.widget.ImageView;
import android.widget.TextView;

import com.zhihu.android.base.widget.AsyncImageView;

final class ArticleViewHolder {

    public ImageView icon;
    public TextView title;
    public AsyncImageView image;

    ArticleViewHolder() {
    }
}
