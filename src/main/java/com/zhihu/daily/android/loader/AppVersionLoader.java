/*
 * Ties the generic BaseModelLoader to AppVersion by returning AppVersion.class as its content
 * type.
 */
package com.zhihu.daily.android.loader;

import com.zhihu.daily.android.model.AppVersion;

import com.zhihu.android.parser.BaseModelLoader;

public class AppVersionLoader extends BaseModelLoader<AppVersion> {
    @Override
    protected final Class<AppVersion> getContentClass() {
        return AppVersion.class;
    }

}
