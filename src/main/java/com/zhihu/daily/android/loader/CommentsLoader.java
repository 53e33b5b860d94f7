/*
 * Ties the generic BaseModelLoader to Comments by returning Comments.class as its content type.
 */
package com.zhihu.daily.android.loader;

import com.zhihu.daily.android.model.Comments;

import com.zhihu.android.parser.BaseModelLoader;

public class CommentsLoader extends BaseModelLoader<Comments> {
    @Override
    protected final Class<Comments> getContentClass() {
        return Comments.class;
    }

}
