/*
 * Ties the generic BaseModelLoader to Splash by returning Splash.class as its content type.
 */
package com.zhihu.daily.android.loader;

import com.zhihu.daily.android.model.Splash;

import com.zhihu.android.parser.BaseModelLoader;

public class SplashLoader extends BaseModelLoader<Splash> {
    @Override
    protected final Class<Splash> getContentClass() {
        return Splash.class;
    }
}
