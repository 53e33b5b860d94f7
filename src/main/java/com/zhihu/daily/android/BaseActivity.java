/*
 * Base for the app's activities. Each activity gets a lifecycle delegate, whose auth token follows
 * the signed-in user. The delegate's cache is flushed on pause and closed on destroy. Events
 * arriving through onCached, the EventHandler callback, are passed to the subclass's handleEvent
 * on the UI thread. On devices before API 11 the hardware menu key is swallowed.
 */
package com.zhihu.daily.android;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.zhihu.android.model.BaseModel;
import com.zhihu.daily.android.auth.UserManager;
import com.zhihu.daily.android.model.User;
import com.zhihu.daily.android.network.AuthToken;
import com.zhihu.daily.android.network.DelegateFactory;
import com.zhihu.daily.android.network.EventHandler;
import com.zhihu.daily.android.network.LifecycleDelegate;
import com.zhihu.android.base.version.VersionUtils;

public abstract class BaseActivity extends FragmentActivity implements EventHandler {

    private LifecycleDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate must exist before anything else runs, since onResume, onPause, onDestroy
        // and getDelegate all dereference it.
        delegate = DelegateFactory.create(this);
        // Requests started in a subclass's onCreate carry the signed-in user's token.
        User user = UserManager.getInstance(this).getUser();
        if (user != null) {
            delegate.authToken = new AuthToken(user.getAccessToken());
        }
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

        // The token is set again on every resume, so a sign-in or sign-out made in another screen
        // applies once this one returns to the front.
        User user = UserManager.getInstance(this).getUser();
        if (user != null) {
            delegate.authToken = new AuthToken(user.getAccessToken());
        } else {
            delegate.authToken = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When HAS_API_11 is false, returning true for KEYCODE_MENU keeps the options menu from
        // opening. Other keys, and every key on newer devices, go to the default handling.
        if (!VersionUtils.HAS_API_11 && keyCode == KeyEvent.KEYCODE_MENU) {
            return true; // Consume the menu event
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing flushes the delegate's cache.
        delegate.flushCache();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the cache that each onPause flushed; this runs after super.onDestroy.
        delegate.closeCache();
    }

    public final LifecycleDelegate getDelegate() {
        return delegate;
    }

    @Override
    public final void onCached(BaseModel event) {
        // runOnUiThread runs the dispatch at once when already on the UI thread and posts it
        // otherwise, so handleEvent always runs on the UI thread.
        runOnUiThread(new EventDispatchRunnable(this, event));
    }

    /**
     * Subclasses receive each cached event here, always on the UI thread, so they may touch views.
     */
    protected abstract void handleEvent(BaseModel event);
}
