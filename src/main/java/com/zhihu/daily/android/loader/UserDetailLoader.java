/*
 * Ties BaseModelLoader to User; UserLoader also returns User.class, so both load the same model.
 */
package com.zhihu.daily.android.loader;

import com.zhihu.daily.android.model.User;

import com.zhihu.android.parser.BaseModelLoader;

public class UserDetailLoader extends BaseModelLoader<User> {
    @Override
    protected final Class<User> getContentClass() {
        return User.class;
    }

}
