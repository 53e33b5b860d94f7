/*
 * Finishes the recommendation activity when the view it is attached to is clicked, closing that
 * screen.
 */
package com.zhihu.daily.android;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    final RecommendationActivity activity;

    CloseClickListener(final RecommendationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
