/*
 * Wraps the JSON data array as a list of Favorite items; getData returns it unchanged and it may
 * be null.
 */
package com.zhihu.daily.android.model;

import com.google.api.client.util.Key;
import com.zhihu.android.model.BaseModel;

import java.util.List;

public class Favorites extends BaseModel {

    private static final long serialVersionUID = 9210036282986786146L;

    @Key("data")
    private List<Favorite> data;

    public List<Favorite> getData() {
        return data;
    }
}
