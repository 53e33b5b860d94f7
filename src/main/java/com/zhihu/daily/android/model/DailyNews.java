package com.zhihu.daily.android.model;

import com.google.b.a.d.w;
import com.zhihu.android.api.model.ApiObject;

import java.util.List;

/**
 * One day of news, with date strings as the server sends them. The lists can be null when their
 * keys are absent.
 */
public class DailyNews extends ApiObject {

    private static final long serialVersionUID = 7481850701000521564L;

    @w(a = "date")
    private String date;

    @w(a = "display_date")
    private String displayDate;

    @w(a = "is_today")
    private boolean isToday;

    @w(a = "news")
    private List<News> newsList;

    @w(a = "top_stories")
    private List<News> topStoryList;

    public String getDate() {
        return date;
    }

    public boolean isToday() {
        return isToday;
    }

    public List<News> getNewsList() {
        return newsList;
    }

    public List<News> getTopStoryList() {
        return topStoryList;
    }

    public String getDisplayDate() {
        return displayDate;
    }

}
