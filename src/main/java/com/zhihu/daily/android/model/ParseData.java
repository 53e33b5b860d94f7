/*
 * Holds a nested data object read from JSON: a news id, a title and a message, each exposed
 * through a getter, with no setters.
 */
package com.zhihu.daily.android.model;

import com.google.api.client.util.Key;
import com.zhihu.android.model.BaseModel;

public class ParseData extends BaseModel {

    private static final long serialVersionUID = 1186192037573168909L;

    @Key("news_id")
    private long newsId;

    @Key("title")
    private String title;

    @Key("message")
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
