/*
 * Pairs an action string with a nested ParseData object, both parsed from JSON; getData returns
 * null when there is no data key.
 */
package com.zhihu.daily.android.model;

import com.google.api.client.util.Key;
import com.zhihu.android.model.BaseModel;

public class ParseObject extends BaseModel {

    private static final long serialVersionUID = -7319911729932384516L;

    @Key("action")
    private String action;

    @Key("data")
    private ParseData data;

    public String getAction() {
        return action;
    }

    public ParseData getData() {
        return data;
    }
}
