package com.zhihu.daily.android.model;

import com.google.b.a.d.w;
import com.zhihu.android.api.model.ApiObject;

/**
 * Payload of a pushed message, naming the story by its id along with the text to show.
 */
public class ParseData extends ApiObject {

    private static final long serialVersionUID = 1186192037573168909L;

    @w(a = "news_id")
    private long newsId;

    @w(a = "title")
    private String title;

    @w(a = "message")
    private String message;

    public long getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
