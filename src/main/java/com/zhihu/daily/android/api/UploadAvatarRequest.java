/*
 * Describes a POST to "avatar" read into UserDetailLoader, storing the stream given at
 * construction in the public avatarStream field.
 */
package com.zhihu.daily.android.api;

import com.zhihu.android.request.AbstractRequest;
import com.zhihu.daily.android.loader.UserDetailLoader;

import java.io.InputStream;

public final class UploadAvatarRequest extends AbstractRequest<UserDetailLoader> {
    public InputStream avatarStream;

    public UploadAvatarRequest(final InputStream avatarStream) {
        this.avatarStream = avatarStream;
    }

    @Override
    public final String getPath() {
        return "avatar";
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final Class<UserDetailLoader> getResponseType() {
        return UserDetailLoader.class;
    }
}
