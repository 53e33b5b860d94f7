/*
 * Ties the generic BaseModelLoader to News by returning News.class as its content type.
 */
package com.zhihu.daily.android.loader;

import com.zhihu.daily.android.model.News;

import com.zhihu.android.parser.BaseModelLoader;

public class NewsLoader extends BaseModelLoader<News> {
    @Override
    protected final Class<News> getContentClass() {
        return News.class;
    }
}
