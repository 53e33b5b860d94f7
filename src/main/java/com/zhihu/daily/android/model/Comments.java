package com.zhihu.daily.android.model;

import com.google.b.a.d.w;
import com.zhihu.android.api.model.ApiObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment lists split into hottest and latest; the getters never return null.
 */
public class Comments extends ApiObject {

    private static final long serialVersionUID = 7671397740755201718L;

    @w(a = "hottest")
    private List<Comment> hottest;

    @w(a = "latest")
    private List<Comment> latest;

    public List<Comment> getLatest() {
        // A missing list gives a fresh empty list, so adding to it does not change this object.
        return latest == null ? new ArrayList<Comment>() : latest;
    }

    public List<Comment> getHottest() {
        return hottest == null ? new ArrayList<Comment>() : hottest;
    }

}
