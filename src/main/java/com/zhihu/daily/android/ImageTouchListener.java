/*
 * Treats a touch on the news web view that lifts within 200 ms of going down as a tap, and when
 * the tapped element is an image opens ImageViewActivity with that image's URL. The down time is
 * kept in the activity's touchDownTime field between the two events.
 */
package com.zhihu.daily.android;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

final class ImageTouchListener implements View.OnTouchListener {

    final NewsActivity activity;

    ImageTouchListener(final NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            this.activity.touchDownTime = System.currentTimeMillis();
        } else if (action == MotionEvent.ACTION_UP) {
            // A press held 150 ms opens the image; one held 250 ms does nothing.
            if (System.currentTimeMillis() - this.activity.touchDownTime < 200) {
                WebView webView = (WebView) v;
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                // For an image, getExtra() holds the image URL.
                if (hitTestResult != null && hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    String imageUrl = hitTestResult.getExtra();

                    Intent intent = new Intent(activity, ImageViewActivity.class);
                    intent.putExtra("extra_image_url", imageUrl);
                    activity.startActivity(intent);
                }
            }
        }
        // Returning false lets the web view handle the event too, so its own scrolling and clicks
        // still work.
        return false;
    }
}
