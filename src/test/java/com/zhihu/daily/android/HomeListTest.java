package com.zhihu.daily.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeListTest extends AppTestBase {

    @Test
    public void startShowsLatestDay() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> activity.dailyNewsList.size() > 0, 100);
        assertEquals("20240604", activity.dailyNewsList.get(0).getDate());
        assertTrue(activity.topStoriesPager.getAdapter().getCount() > 0);
    }
}
