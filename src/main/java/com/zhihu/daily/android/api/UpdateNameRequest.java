/*
 * Describes a POST to "name" with a form body holding one name field, with the reply read into
 * ResponseInfoLoader.
 */
package com.zhihu.daily.android.api;

import com.zhihu.android.http.client.ParamMap;
import com.zhihu.android.request.AbstractRequest;
import com.zhihu.daily.android.loader.ResponseInfoLoader;

public final class UpdateNameRequest extends AbstractRequest<ResponseInfoLoader> {
    private String name;

    public UpdateNameRequest(final String name) {
        this.name = name;
    }

    @Override
    public final String getPath() {
        // The path is fixed; the new name rides in the form body, since hasFormBody returns true,
        // rather than in the path as with the id-based requests.
        return "name";
    }

    @Override
    public final ParamMap getParams() {
        final ParamMap params = new ParamMap();
        // The name goes out as given; a null value is passed to ParamMap unchanged.
        params.put("name", name);
        return params;
    }

    @Override
    public final boolean hasFormBody() {
        return true;
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final Class<ResponseInfoLoader> getResponseType() {
        return ResponseInfoLoader.class;
    }
}
