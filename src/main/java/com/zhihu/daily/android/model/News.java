package com.zhihu.daily.android.model;

import com.activeandroid.query.Select;
import com.google.b.a.d.w;
import com.zhihu.android.api.model.ApiObject;

import java.util.List;

/**
 * A news item. Equality uses only the id, while hashCode is inherited, so two equal objects can
 * hash differently in sets or maps.
 */
public class News extends ApiObject {

    private static final long serialVersionUID = -8114009959744501956L;

    @w(a = "id")
    private long id;

    @w(a = "js")
    private List<String> jsList;

    @w(a = "css")
    private List<String> cssList;

    @w(a = "title")
    private String title;

    @w(a = "url")
    private String url;

    @w(a = "share_url")
    private String shareUrl;

    @w(a = "share_image")
    private String shareImageUrl;

    @w(a = "ga_prefix")
    private String gaPrefix;

    @w(a = "image")
    private String imageUrl;

    @w(a = "thumbnail")
    private String thumbnailUrl;

    @w(a = "image_source")
    private String imageSource;

    @w(a = "body")
    private String body;

    @w(a = "special")
    private Boolean special;

    private DailyNews dailyNews;

    public News() {
    }

    public News(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public String getGaPrefix() {
        return gaPrefix;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageSource() {
        return imageSource;
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        return body;
    }

    /**
     * A missing "special" key reads as false.
     */
    public boolean isSpecial() {
        return special != null ? special : false;
    }

    public List<String> getJsList() {
        return jsList;
    }

    public List<String> getCssList() {
        return cssList;
    }

    /**
     * Uses gaPrefix when it is non-empty and otherwise the numeric id, for example "123 - Title".
     */
    public String getAnalyticsLabel() {
        if (gaPrefix == null || gaPrefix.length() == 0) {
            return id + " - " + title;
        } else {
            return gaPrefix + " - " + title;
        }
    }

    /**
     * Queries the local ReadNews table on each call, so avoid calling it in tight loops on the
     * main thread.
     */
    public boolean isRead() {
        return ((ReadNews) new Select().from(ReadNews.class).where("news_id = ?", id).executeSingle()) != null;
    }

    public DailyNews getDailyNews() {
        return dailyNews;
    }

    public void setDailyNews(DailyNews dailyNews) {
        this.dailyNews = dailyNews;
    }

    @Override
    public boolean equals(Object object) {
        boolean isEquals = false;
        if (object instanceof News) {
            News news = (News) object;
            if (this.getId() == news.getId()) {
                isEquals = true;
            }
        }
        return isEquals;
    }
}
