package com.zhihu.daily.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Picks a new avatar: item 0 takes a photo with the camera, item 1 picks one from the gallery
 * (request code 2). UserActivity.onActivityResult uploads the result.
 */
final class AvatarDialogListener implements DialogInterface.OnClickListener {

    final UserActivity activity;

    AvatarDialogListener(final UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any item other than 0 opens the gallery.
        if (which == 0) {
            // Request code 1 marks a camera result. Without EXTRA_OUTPUT the camera returns only a
            // small thumbnail in the result extras.
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
        } else {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
        }
    }
}
