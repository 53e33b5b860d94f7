/*
 * Represents one day's news feed: the raw date, a display date, a today flag and two lists of
 * News, regular items and top stories, each filled from JSON.
 */
package com.zhihu.daily.android.model;

import com.google.api.client.util.Key;
import com.zhihu.android.model.BaseModel;

import java.util.List;

public class DailyNews extends BaseModel {

    private static final long serialVersionUID = 7481850701000521564L;

    @Key("date")
    private String date;

    @Key("display_date")
    private String displayDate;

    @Key("is_today")
    private boolean isToday;

    /**
     * The getters return this as it is, so it is null when the JSON has no news key.
     */
    @Key("news")
    private List<News> newsList;

    @Key("top_stories")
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
