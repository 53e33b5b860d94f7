/*
 * Ties BaseModelLoader to CommentLike, and getContentClass is final, so subclasses keep that type.
 */
package com.zhihu.daily.android.loader;

import com.zhihu.daily.android.model.CommentLike;

import com.zhihu.android.parser.BaseModelLoader;

/**
 * Comment Like loader.
 */
public class CommentLikeLoader extends BaseModelLoader<CommentLike> {
    @Override
    protected final Class<CommentLike> getContentClass() {
        return CommentLike.class;
    }

}
