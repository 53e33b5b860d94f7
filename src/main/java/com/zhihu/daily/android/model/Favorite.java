/*
 * Read-only favourites entry filled from JSON through its @Key fields: the story id, its title and
 * its thumbnail image URL. It has no setters.
 */
package com.zhihu.daily.android.model;

import com.google.api.client.util.Key;
import com.zhihu.android.model.BaseModel;

/**
 * One entry of the favourites list.
 */
public class Favorite extends BaseModel {

    private static final long serialVersionUID = -2716504238417761093L;

    @Key("news_id")
    private long newsId;

    @Key("title")
    private String title;

    /**
     * Read from the JSON "thumbnail" field.
     */
    @Key("thumbnail")
    private String thumbnailUrl;

    public long getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
