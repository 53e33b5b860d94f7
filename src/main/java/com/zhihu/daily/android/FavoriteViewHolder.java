/*
 * Row holder for a favourite's thumbnail and title views, kept as the row view's tag by
 * FavoriteListAdapter.
 */
package com.zhihu.daily.android;

import android.widget.TextView;

import com.zhihu.android.base.widget.AsyncImageView;

final class FavoriteViewHolder {

    public AsyncImageView image;
    public TextView title;

    FavoriteViewHolder() {
    }
}
