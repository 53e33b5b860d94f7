/*
 * Models one news story parsed from JSON: id, title, links, images, body, and the script and
 * stylesheet lists. A story can be tied back to the DailyNews it came from, which calling code
 * sets instead of the parser. Read state is not stored here; isRead looks it up in the local
 * database on each call.
 */
package com.zhihu.daily.android.model;

import com.activeandroid.query.Select;
import com.google.api.client.util.Key;
import com.zhihu.android.model.BaseModel;

import java.util.List;

/**
 * A news item. Equality and hashCode use only the id.
 */
public class News extends BaseModel {

    private static final long serialVersionUID = -8114009959744501956L;

    @Key("id")
    private long id;

    @Key("js")
    private List<String> jsList;

    @Key("css")
    private List<String> cssList;

    @Key("title")
    private String title;

    @Key("url")
    private String url;

    @Key("share_url")
    private String shareUrl;

    @Key("share_image")
    private String shareImageUrl;

    @Key("ga_prefix")
    private String gaPrefix;

    @Key("image")
    private String imageUrl;

    @Key("thumbnail")
    private String thumbnailUrl;

    @Key("image_source")
    private String imageSource;

    @Key("body")
    private String body;

    @Key("special")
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

    public boolean isSpecial() {
        // A missing special key leaves the field null, which reads as false.
        return special != null ? special : false;
    }

    public List<String> getJsList() {
        return jsList;
    }

    public List<String> getCssList() {
        return cssList;
    }

    public String getAnalyticsLabel() {
        // Uses gaPrefix when it has text and the id otherwise; with id 42, no prefix and the title
        // "Hello", the label is "42 - Hello".
        if (gaPrefix == null || gaPrefix.length() == 0) {
            return id + " - " + title;
        } else {
            return gaPrefix + " - " + title;
        }
    }

    public boolean isRead() {
        // Runs an ActiveAndroid query on the ReadNews table for a row whose news_id equals this
        // id, and any match means read; each call hits the database.
        return new Select().from(ReadNews.class).where("news_id = ?", id).executeSingle() != null;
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

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, the same as
        // Long.hashCode; an id of 5 hashes to 5.
        return (int) (getId() ^ (getId() >>> 32));
    }
}
