package com.zhihu.daily.android.model;

import com.google.b.a.d.w;
import com.zhihu.android.api.model.ApiObject;

/**
 * Per-story counters and flags; the comment count is boxed and is null when the server omits it.
 */
public class NewsInfo extends ApiObject {

    private static final long serialVersionUID = -5991893121183392345L;

    @w(a = "comments")
    private Integer comments;

    @w(a = "favorite")
    private boolean favorited;

    @w(a = "commented")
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
