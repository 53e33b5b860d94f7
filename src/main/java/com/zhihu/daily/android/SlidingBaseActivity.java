/*
 * Base activity for screens with a right-side sliding menu that gives subclasses a
 * LifecycleDelegate for network requests. onCreate builds the delegate and attaches the stored
 * user's access token when someone is logged in. onPause flushes the delegate's cache and
 * onDestroy closes it. Results passed to onCached are handed to the subclass's handleEvent.
 */
package com.zhihu.daily.android;

import android.os.Bundle;
import android.view.KeyEvent;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.zhihu.android.model.BaseModel;
import com.zhihu.android.base.version.VersionUtils;
import com.zhihu.daily.android.auth.UserManager;
import com.zhihu.daily.android.model.User;
import com.zhihu.daily.android.network.AuthToken;
import com.zhihu.daily.android.network.DelegateFactory;
import com.zhihu.daily.android.network.EventHandler;
import com.zhihu.daily.android.network.LifecycleDelegate;
import com.zhihu.daily.one.android.R;

public abstract class SlidingBaseActivity extends com.jeremyfeinstein.slidingmenu.lib.a.c
    implements EventHandler {
  /**
   * Created in onCreate; getDelegate returns null before that.
   */
  private LifecycleDelegate delegate;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    User user = UserManager.getInstance(this).getUser();
    delegate = DelegateFactory.create(this);
    // With no stored user, no token is set here.
    if (user != null) {
      delegate.authToken = new AuthToken(user.getAccessToken());
    }

    // setup SlidingMenu
    SlidingMenu sm = a.b;
    sm.setMode(SlidingMenu.RIGHT);
    // A behind scroll scale of 0.0 keeps the menu in place while the content above it slides.
    sm.setBehindScrollScale(0.0f);
    sm.setShadowWidthRes(R.dimen.shadow_width);
    sm.setShadowDrawable(R.drawable.shadow);
    sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
    sm.setFadeDegree(0.35f);
    sm.setTouchModeAbove(2);
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Before API 11 a menu key press is consumed here and never reaches the base class; other
    // keys, and all keys on newer versions, go to super.
    if (!VersionUtils.HAS_API_11) {
      if (keyCode == KeyEvent.KEYCODE_MENU) {
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Forwarded so the delegate can follow the activity lifecycle; it is only valid after
    // onCreate.
    delegate.flushCache();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The cache flushed on each pause is closed here once the activity is destroyed.
    delegate.closeCache();
  }

  public final LifecycleDelegate getDelegate() {
    return delegate;
  }

  /**
   * Events may arrive off the main thread, so delivery to handleEvent is posted to the UI thread.
   */
  @Override
  public final void onCached(BaseModel result) {
    runOnUiThread(new ResultCallbackRunnable(this, result));
  }

  /**
   * Receives each result passed to onCached, always on the UI thread.
   */
  protected abstract void handleEvent(BaseModel result);
}
