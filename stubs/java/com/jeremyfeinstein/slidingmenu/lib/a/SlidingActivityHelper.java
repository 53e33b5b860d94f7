// Stand-in for the SlidingMenu library's activity helper: holds the activity's SlidingMenu in field b.
package com.jeremyfeinstein.slidingmenu.lib.a;

import android.app.Activity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingActivityHelper {

    public final SlidingMenu b;

    public SlidingActivityHelper(Activity activity) {
        b = new SlidingMenu(activity);
    }
}
