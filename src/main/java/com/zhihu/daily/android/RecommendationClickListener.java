/*
 * Opens RecommendationActivity from the main activity on every tap, with no sign-in check, unlike
 * the favourites and user entries.
 */
package com.zhihu.daily.android;

import android.content.Intent;
import android.view.View;

final class RecommendationClickListener implements View.OnClickListener {

    final MainActivity activity;

    RecommendationClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, RecommendationActivity.class);
        activity.startActivity(intent);
    }
}
