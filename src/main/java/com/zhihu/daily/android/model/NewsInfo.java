/*
 * Holds per-story status: a comment count and whether the story is favorited or commented on,
 * parsed from JSON and changeable through setters.
 */
package com.zhihu.daily.android.model;

import com.google.api.client.util.Key;
import com.zhihu.android.model.BaseModel;

public class NewsInfo extends BaseModel {

    private static final long serialVersionUID = -5991893121183392345L;

    /**
     * Boxed, so it is null rather than 0 when the JSON has no comments key; callers must check
     * before unboxing it.
     */
    @Key("comments")
    private Integer comments;

    @Key("favorite")
    private boolean favorited;

    @Key("commented")
    private boolean commented;

    public boolean isFavorited() {
        return favorited;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    public boolean isCommented() {
        return commented;
    }

    public void setCommented(boolean commented) {
        this.commented = commented;
    }

    public Integer getComments() {
        return comments;
    }

    public void setComments(Integer comments) {
        this.comments = comments;
    }

}
