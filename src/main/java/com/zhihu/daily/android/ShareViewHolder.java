/*
 * Keeps one share row's icon and name views, stored as that row's tag.
 */
package com.zhihu.daily.android;

import android.widget.ImageView;
import android.widget.TextView;

final class ShareViewHolder {

    ImageView icon;
    TextView name;

    ShareViewHolder() {
    }
}
