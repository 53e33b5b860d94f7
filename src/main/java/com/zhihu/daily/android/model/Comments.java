/*
 * Groups comments into hottest and latest lists, read from the JSON keys of those names.
 */
package com.zhihu.daily.android.model;

import com.google.api.client.util.Key;
import com.zhihu.android.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class Comments extends BaseModel {

    private static final long serialVersionUID = 7671397740755201718L;

    @Key("hottest")
    private List<Comment> hottest;

    @Key("latest")
    private List<Comment> latest;

    public List<Comment> getLatest() {
        // Never returns null: a missing list yields a fresh empty list, so items added to that
        // list are not kept.
        return latest == null ? new ArrayList<Comment>() : latest;
    }

    public List<Comment> getHottest() {
        return hottest == null ? new ArrayList<Comment>() : hottest;
    }

}
