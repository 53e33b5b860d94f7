/*
 * Moves the main activity's top-stories pager forward one page whenever message 1 arrives, then
 * posts message 1 to the activity's uiHandler again with a 5000 ms delay; other messages go to the
 * base Handler.
 */
package com.zhihu.daily.android;

import android.os.Handler;
import android.os.Message;

import com.zhihu.daily.android.model.News;

import java.util.List;

final class CarouselHandler extends Handler {

    final MainActivity activity;

    CarouselHandler(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (this.activity.dailyNewsList != null && this.activity.dailyNewsList.size() > 0) {
                final List<News> topStoryList = this.activity.dailyNewsList.get(0).getTopStoryList();
                if (topStoryList != null && !topStoryList.isEmpty()) {
                    int count = topStoryList.size();
                    int position = activity.topStoriesPager.getCurrentItem();
                    // Wraps to the start: with 5 top stories, page 4 goes to (4 + 1) % 5 = 0.
                    position = (position + 1) % count;
                    activity.topStoriesPager.setCurrentItem(position);
                }
            }
            // Posted even when no list or no top stories have loaded yet.
            activity.uiHandler.sendEmptyMessageDelayed(1, 5000);
        } else {
            super.handleMessage(msg);
        }
    }
}
