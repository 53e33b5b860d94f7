/*
 * Caches the title view of a comment section header row; getHeaderView stores it as the row's tag
 * so recycled rows skip findViewById.
 */
package com.zhihu.daily.android;

import android.widget.TextView;

final class CommentHeaderHolder {

    TextView titleView;

}
