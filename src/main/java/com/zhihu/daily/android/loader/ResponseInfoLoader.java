/*
 * Ties the generic BaseModelLoader to ResponseInfo by returning ResponseInfo.class as its content
 * type.
 */
package com.zhihu.daily.android.loader;

import com.zhihu.daily.android.model.ResponseInfo;

import com.zhihu.android.parser.BaseModelLoader;

public class ResponseInfoLoader extends BaseModelLoader<ResponseInfo> {
    @Override
    protected final Class<ResponseInfo> getContentClass() {
        return ResponseInfo.class;
    }
}
