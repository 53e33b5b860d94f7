package com.zhihu.daily.android.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A local row marking a story as read.
 */
@Table(name = "ReadNews")
public class ReadNews extends Model {

    @Column(name = "news_id")
    private long newsId;

    /**
     * ActiveAndroid creates rows through this no-argument constructor when loading them, so it
     * must stay.
     */
    public ReadNews() {
    }

    public ReadNews(long newsId) {
        this.newsId = newsId;
    }
}
