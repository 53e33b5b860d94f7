/*
 * Ties the generic BaseModelLoader to NewsInfo by returning NewsInfo.class as its content type.
 */
package com.zhihu.daily.android.loader;

import com.zhihu.daily.android.model.NewsInfo;

import com.zhihu.android.parser.BaseModelLoader;

public class NewsInfoLoader extends BaseModelLoader<NewsInfo> {
    @Override
    protected final Class<NewsInfo> getContentClass() {
        return NewsInfo.class;
    }
}
