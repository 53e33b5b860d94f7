/*
 * Offline button. While an offline run is active, it finishes the run. Otherwise it starts one
 * when NetworkUtils reports a network. With no network it shows a dialog, whose OK starts offline
 * anyway and whose cancel just closes it.
 */
package com.zhihu.daily.android;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.zhihu.daily.android.util.NetworkUtils;
import com.zhihu.daily.one.android.R;

final class OfflineClickListener implements View.OnClickListener {

    final MainActivity activity;

    OfflineClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.isOfflining) {
            MainActivity.finishOffline(activity);
        } else if (NetworkUtils.isNetworkAvailable(activity)) {
            MainActivity.startOffline(activity);
        } else {
            // alert dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, so the title then falls
            // back to an empty string; otherwise it shows the network's type name.
            NetworkInfo ni = cm.getActiveNetworkInfo();
            builder.setTitle(ni != null ? ni.getTypeName() : "");
            builder.setMessage(R.string.dialog_offline_message);

            builder.setPositiveButton(R.string.dialog_offline_ok, new OfflineConfirmListener(this));
            builder.setNegativeButton(R.string.dialog_offline_cancel,
                    new OfflineCancelListener(this));

            builder.create().show();
        }
    }
}
