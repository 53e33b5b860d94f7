/*
 * Holds a text string and an image string, parsed from the JSON keys text and img and exposed
 * through read-only getters.
 */
package com.zhihu.daily.android.model;

import com.google.api.client.util.Key;
import com.zhihu.android.model.BaseModel;

public class Splash extends BaseModel {

    private static final long serialVersionUID = -7694645021286826207L;

    @Key("text")
    private String mText;

    @Key("img")
    private String mImage;

    public String getText() {
        return mText;
    }

    public String getImage() {
        return mImage;
    }

}
