package com.zhihu.daily.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.zhihu.android.base.util.FileUtils;
import com.zhihu.daily.one.android.R;
import com.zhihu.daily.android.util.ProgressAsyncTask;

import java.io.File;

/**
 * Writes the loaded drawable to a folder named after the app under the public Pictures directory,
 * then asks the system to scan the saved file.
 */
final class SaveImageTask extends ProgressAsyncTask {

    final ImageFragment fragment;

    SaveImageTask(ImageFragment imageFragment, Context context, String message) {
        super(context, message);
        fragment = imageFragment;
    }

    @Override
    protected final Object doInBackground(Object... arg0) {
        String path = Environment.getExternalStorageDirectory() + File.separator +
                Environment.DIRECTORY_PICTURES + File.separator + fragment.getString(R.string.app_name);
        // The name keeps the leading slash. For ".../a/b.jpg" this gives "/b.jpg". A URL without
        // "/" yields the whole URL.
        String name = fragment.imageUrl.substring(fragment.imageUrl.lastIndexOf("/"));
        FileUtils.saveImage(fragment.drawable, path, name);

        // The file path is passed on to onPostExecute, which has the file scanned.
        return path + name;
    }

    @Override
    protected final void onPostExecute(Object idx) {
        String path = (String) idx;

        super.onPostExecute(path);

        Activity activity = fragment.getActivity();
        // The fragment may have been detached while the save ran. In that case no broadcast is
        // sent.
        if (activity != null) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
            activity.sendBroadcast(intent);
        }
    }
}
