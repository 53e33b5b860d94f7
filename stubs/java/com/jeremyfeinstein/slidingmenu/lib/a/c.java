// Stand-in for the SlidingMenu library's fragment activity: a SherlockFragmentActivity whose behind
// (menu) view lies over the window content, hidden until the menu is shown.
package com.jeremyfeinstein.slidingmenu.lib.a;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class c extends SherlockFragmentActivity {

    /** The helper; its field b is the SlidingMenu. */
    public SlidingActivityHelper a;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        a = new SlidingActivityHelper(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        attachMenu();
    }

    /**
     * No check here; the library throws from onPostCreate when this was never called.
     */
    public void setBehindContentView(View view) {
        a.b.setMenu(view);
        attachMenu();
    }

    /** Ids are looked up in the content first, then in the behind view. */
    @Override
    public View findViewById(int id) {
        View view = super.findViewById(id);
        if (view == null && a != null && a.b.getMenu() != null) {
            view = a.b.getMenu().findViewById(id);
        }
        return view;
    }

    public void toggle() {
        a.b.toggle();
    }

    /** Setting the content empties the window's content frame, so the menu layer goes back on top. */
    private void attachMenu() {
        if (a == null || a.b.getMenu() == null) {
            return;
        }
        ViewGroup content = (ViewGroup) super.findViewById(android.R.id.content);
        if (a.b.getParent() != content) {
            if (a.b.getParent() != null) {
                ((ViewGroup) a.b.getParent()).removeView(a.b);
            }
            content.addView(a.b, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
