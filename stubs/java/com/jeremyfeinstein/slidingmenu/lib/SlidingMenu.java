// Stand-in for the SlidingMenu library's menu view: a layer over the activity content that shows the
// menu (behind) view on one side when opened; it keeps the settings the code sets.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout implements View.OnClickListener {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    private View menu;
    private int mode = LEFT;
    private float behindScrollScale;
    private int shadowWidth;
    private int shadowDrawableRes;
    private int behindOffset;
    private float fadeDegree;
    private int touchModeAbove;

    public SlidingMenu(Context context) {
        super(context);
        // Hidden but laid out, as the library's menu lies behind the content: its views have their
        // sizes before it opens (MainActivity measures the settings panel at the first layout).
        setVisibility(INVISIBLE);
        // A tap on the part of the content left uncovered closes the menu.
        setOnClickListener(this);
    }

    /** Sets the view shown as the menu. */
    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        // Taps on the menu itself stay in the menu.
        menu.setClickable(true);
        addView(menu, menuLayoutParams());
    }

    public View getMenu() {
        return menu;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * This and the shadow and touch-mode setters only store their value; the library applies them
     * to drawing and dragging.
     */
    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadowDrawableRes = resId;
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public boolean isMenuShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Shown at once; the library slides the content aside with an animation.
     */
    public void showMenu() {
        if (menu != null) {
            menu.setLayoutParams(menuLayoutParams());
        }
        // The uncovered content is dimmed by the fade degree.
        setBackgroundColor(Color.argb((int) (fadeDegree * 255), 0, 0, 0));
        setVisibility(VISIBLE);
    }

    public void showContent() {
        setVisibility(INVISIBLE);
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    @Override
    public void onClick(View view) {
        showContent();
    }

    /** The menu fills the screen on its side, leaving the behind offset of the content in view. */
    private LayoutParams menuLayoutParams() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT);
        if (mode == RIGHT) {
            params.leftMargin = behindOffset;
        } else {
            params.rightMargin = behindOffset;
        }
        return params;
    }
}
