/*
 * Requests version information in the background for the version name given as the first task
 * parameter and publishes the result as progress. onTaskProgress only calls the base class, so
 * nothing here acts on the result.
 */
package com.zhihu.daily.android;

import com.zhihu.android.model.BaseModel;
import com.zhihu.android.base.util.BaseAsyncTask;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.daily.android.api.GetVersionRequest;

final class RequestTask extends BaseAsyncTask {

    final MainActivity activity;

    RequestTask(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object runTask(Object... params) {
        return fetchRequest((String[]) params);
    }

    @Override
    protected final void onTaskProgress(Object... results) {
        super.onTaskProgress(results);
    }

    private Boolean fetchRequest(String... params) {
        final String versionName = params[0];
        final GetVersionRequest request = new GetVersionRequest(versionName);
        try {
            final BaseModel result = this.activity.getDelegate().execute(request).getContent();
            publishTaskProgress(new BaseModel[]{result});
        } catch (final Exception e) {
            Logger.log(e);
        }
        return true;
    }
}
