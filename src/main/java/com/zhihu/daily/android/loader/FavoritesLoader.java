/*
 * Ties the generic BaseModelLoader to Favorites by returning Favorites.class as its content type.
 */
package com.zhihu.daily.android.loader;

import com.zhihu.daily.android.model.Favorites;

import com.zhihu.android.parser.BaseModelLoader;

public class FavoritesLoader extends BaseModelLoader<Favorites> {
    @Override
    protected final Class<Favorites> getContentClass() {
        return Favorites.class;
    }

}
