/*
 * Caches the two label views of a news date header row, stored as the row's tag by
 * NewsListAdapter.getHeaderView.
 */
package com.zhihu.daily.android;

import android.view.View;
import android.widget.TextView;

final class NewsHeaderHolder {

    TextView rightLabel;

    View leftLabel;

}
