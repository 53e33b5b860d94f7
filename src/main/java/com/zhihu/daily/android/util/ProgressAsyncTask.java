/*
 * Async task base that shows a non-cancelable progress dialog with the given message before the
 * work runs. It dismisses the dialog when the task finishes or is cancelled. The dialog lives in a
 * field shared by these callbacks. If showing it failed, the field stays null and both dismiss
 * paths skip it.
 */
package com.zhihu.daily.android.util;

import android.content.Context;

import org.holoeverywhere.app.ProgressDialog;

import com.zhihu.android.base.util.BaseAsyncTask;
import com.zhihu.android.base.util.log.Logger;

public abstract class ProgressAsyncTask<Params, Progress, Result> extends
        BaseAsyncTask<Params, Progress, Result> {

    private final Context context;
    private final String message;
    private ProgressDialog progressDialog;

    public ProgressAsyncTask(final Context context, final String message) {
        super();
        this.context = context;
        this.message = message;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Any exception from showing the dialog is logged rather than thrown, so the task still
        // runs without a dialog.
        try {
            progressDialog = ProgressDialog.show(context, null, message, false,
                    false);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    protected final void onCancelled(final Result result) {
        super.onCancelled(result);
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    @Override
    protected void onPostExecute(final Result result) {
        super.onPostExecute(result);
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }
}
