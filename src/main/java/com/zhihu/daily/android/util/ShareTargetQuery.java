package com.zhihu.daily.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public final class ShareTargetQuery {
    public static List<ResolveInfo> queryShareTargets(final Context context) {
        final List<ResolveInfo> prettyShareTargets = new ArrayList<ResolveInfo>();
        final Intent shareIntent = new Intent(Intent.ACTION_SEND, null);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        final PackageManager packageManager = context.getPackageManager();

        shareIntent.setType("image/*");
        // Get all apps that can handle image/* intents
        List<ResolveInfo> shareTargets = packageManager.queryIntentActivities(
                shareIntent, 0);
        // Image-capable handlers come first, so they lead the dialog list.
        prettyShareTargets.addAll(shareTargets);

        List<String> activities = new ArrayList<String>();
        for (final ResolveInfo target : shareTargets) {
            activities.add(target.activityInfo.name);
        }

        shareIntent.setType("text/*");
        shareTargets = packageManager.queryIntentActivities(shareIntent, 0);

        for (final ResolveInfo target : shareTargets) {
            // Example: image handlers A, B and text handlers B, C give the result A, B, C.
            if (!activities.contains(target.activityInfo.name)) {
                prettyShareTargets.add(target);
            }
        }

        return prettyShareTargets;
    }
}
