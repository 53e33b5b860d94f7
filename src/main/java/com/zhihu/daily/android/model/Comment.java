/*
 * Models one comment as parsed from JSON, with setters so code can also build or change one
 * locally. Fields tagged with @Key are filled from JSON, but type is not: it is set only through
 * setType, and getType treats an unset or empty type as the latest kind. getTimeString turns the
 * server's second count into a short date text.
 */
package com.zhihu.daily.android.model;

import com.google.api.client.util.Key;
import com.zhihu.android.model.BaseModel;
import com.zhihu.android.base.util.DateUtils;

public class Comment extends BaseModel {

    public static final String COMMENT_TYPE_HOTTEST = "hottest";
    public static final String COMMENT_TYPE_LATEST = "latest";

    private static final long serialVersionUID = 2421583483728050696L;

    @Key("content")
    private String content;

    @Key("author")
    private String authorName;

    @Key("likes")
    private int likeCount;

    @Key("own")
    private boolean own;

    @Key("voted")
    private boolean voted;

    @Key("time")
    private Long time;

    @Key("comment_id")
    private Long id;

    @Key("avatar")
    private String avatarUrl;

    /**
     * Not mapped from JSON; getType falls back to COMMENT_TYPE_LATEST while this is null or empty.
     */
    private String type;

    public Comment() {
        super();
    }

    /**
     * Builds a comment holding only its text; every other field keeps its Java default of null, 0
     * or false.
     */
    public Comment(String content) {
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isOwn() {
        return own;
    }

    public void setOwn(boolean own) {
        this.own = own;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getTimeString() {
        // the server sends seconds
        return DateUtils.format(time * 1000, "MM-dd HH:mm");
    }

    public String getType() {
        if (type == null || type.length() == 0) {
            return COMMENT_TYPE_LATEST;
        } else {
            return type;
        }
    }

    public void setType(String type) {
        this.type = type;
    }
}
