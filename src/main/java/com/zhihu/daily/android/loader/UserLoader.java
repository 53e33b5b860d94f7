/*
 * Ties BaseModelLoader to User, the same content type that UserDetailLoader returns.
 */
package com.zhihu.daily.android.loader;

import com.zhihu.daily.android.model.User;

import com.zhihu.android.parser.BaseModelLoader;

public class UserLoader extends BaseModelLoader<User> {
    @Override
    protected final Class<User> getContentClass() {
        return User.class;
    }
}
