package com.zhihu.daily.android.model;

import com.google.b.a.d.w;
import com.zhihu.android.api.model.ApiObject;

public class Splash extends ApiObject {

    private static final long serialVersionUID = -7694645021286826207L;

    @w(a = "text")
    private String mText;

    @w(a = "img")
    private String mImage;

    public String getText() {
        return mText;
    }

    public String getImage() {
        return mImage;
    }

}
