/*
 * Describes a GET for a list of news read into DailyNewsLoader, always sending "client=1"; the
 * latest flag picks the newest list or the one before a given date string.
 */
package com.zhihu.daily.android.api;

import com.zhihu.android.http.client.ParamMap;
import com.zhihu.android.request.AbstractRequest;
import com.zhihu.daily.android.loader.DailyNewsLoader;

public final class GetNewsListRequest extends AbstractRequest<DailyNewsLoader> {
    private final boolean latest;
    private final String beforeDate;

    public GetNewsListRequest(final boolean latest, final String beforeDate) {
        this.latest = latest;
        this.beforeDate = beforeDate;
    }

    @Override
    public final String getPath() {
        String path;
        // When latest is true beforeDate is unused; otherwise it is appended as is, so a value X
        // gives "news/before/X" and null gives "news/before/null".
        if (latest) {
            path = "news/latest";
        } else {
            path = "news/before/" + beforeDate;
        }
        return path;
    }

    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final ParamMap getParams() {
        final ParamMap params = new ParamMap();
        params.put("client", "1");
        return params;
    }

    @Override
    public final Class<DailyNewsLoader> getResponseType() {
        return DailyNewsLoader.class;
    }
}
