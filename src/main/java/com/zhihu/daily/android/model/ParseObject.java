package com.zhihu.daily.android.model;

import com.google.b.a.d.w;
import com.zhihu.android.api.model.ApiObject;

/**
 * A push envelope made of an action string and its data; either one may be null when the key is
 * missing.
 */
public class ParseObject extends ApiObject {

    private static final long serialVersionUID = -7319911729932384516L;

    @w(a = "action")
    private String action;

    @w(a = "data")
    private ParseData data;

    public String getAction() {
        return action;
    }

    public ParseData getData() {
        return data;
    }
}
