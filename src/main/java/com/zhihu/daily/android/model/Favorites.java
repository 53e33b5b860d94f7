package com.zhihu.daily.android.model;

import com.google.b.a.d.w;
import com.zhihu.android.api.model.ApiObject;

import java.util.List;

/**
 * Wraps the "data" array; getData returns null if the key is missing.
 */
public class Favorites extends ApiObject {

    private static final long serialVersionUID = 9210036282986786146L;

    @w(a = "data")
    private List<Favorite> data;

    public List<Favorite> getData() {
        return data;
    }
}
