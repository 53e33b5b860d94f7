/*
 * Ties the generic BaseModelLoader to DailyNews by returning DailyNews.class as its content type.
 */
package com.zhihu.daily.android.loader;

import com.zhihu.daily.android.model.DailyNews;

import com.zhihu.android.parser.BaseModelLoader;

public class DailyNewsLoader extends BaseModelLoader<DailyNews> {
    @Override
    protected final Class<DailyNews> getContentClass() {
        return DailyNews.class;
    }

}
