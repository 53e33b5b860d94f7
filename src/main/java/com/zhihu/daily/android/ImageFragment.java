/*
 * Full-screen viewer for the image URL given in the "extra_image_url" argument. The image loads
 * through an ImageLoader, which is resumed in onResume and paused and flushed in onPause, while a
 * progress bar shows how far the load has got. Once loaded, the drawable is kept for saving and
 * the image view is wrapped in a new attacher. The action bar and system UI hide five seconds
 * after start, or after being shown, through HideUiHandler. b() toggles them, and SystemUiListener
 * shows them again when the system UI becomes visible.
 */
package com.zhihu.daily.android;

import a.a.a.a.c;
import a.a.a.a.i;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.zhihu.android.base.image.loader.ImageLoader;
import com.zhihu.android.base.bitmap.cache.ImageRequest;
import com.zhihu.android.base.version.VersionUtils;
import com.zhihu.android.base.util.SystemUiUtils;
import com.zhihu.android.base.widget.AsyncImageView;
import com.zhihu.android.base.widget.ImageLoadListener;
import com.zhihu.daily.one.android.R;

import org.holoeverywhere.widget.ProgressBar;

@SuppressLint("HandlerLeak")
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ImageFragment extends SherlockFragment implements i, ImageLoadListener {

    /**
     * Null until onLoaded runs; the save item checks it, and SaveImageTask reads it.
     */
    Drawable drawable;
    /**
     * Set in both setArguments and onCreate. SaveImageTask builds the file name from its last
     * slash onward.
     */
    String imageUrl;
    private ImageLoader imageLoader;
    private AsyncImageView imageView;
    private ProgressBar progressBar;
    private HideUiHandler hideHandler;
    /**
     * Created only in onLoaded, so it may still be null in onDestroy.
     */
    private c attacher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored fragment gets its arguments back without a call to setArguments.
        imageUrl = getArguments().getString("extra_image_url");
        // Without this, onCreateOptionsMenu is never called and the save item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must be non-null here, because getString is called on it directly.
        imageUrl = args.getString("extra_image_url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_imageview, container, false);
        imageView = (AsyncImageView) view.findViewById(R.id.image);
        imageView.setAsyncImageListener(this);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        // Stays hidden until a load reports onLoadStarted.
        progressBar.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Image loader
        ImageRequest request = new ImageRequest(getActivity(), "image/content");
        // 100 * 1024 * 1024 bytes = 100 MB, with the same size and directory name as the
        // favourites list's cache.
        request.diskCacheSize = 100 * 1024 * 1024;

        imageLoader = new ImageLoader(getActivity());
        imageLoader.addImageCache(getActivity().getSupportFragmentManager(), request);

        // Schedule the system bar hiding
        hideHandler = new HideUiHandler(this);
        // 5000 ms: the bars hide five seconds after this point, unless showSystemUi restarts the
        // countdown.
        hideHandler.sendEmptyMessageDelayed(HideUiHandler.WHAT_HIDE, 5000);

        // Stub up the UI visibility control
        if (getView() != null && VersionUtils.HAS_API_11) {
            View.OnSystemUiVisibilityChangeListener listener = new SystemUiListener(this);
            getView().setOnSystemUiVisibilityChangeListener(listener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        imageLoader.setPauseWork(false);
        // Reloads on every resume. imageLoader and imageView come from onActivityCreated and
        // onCreateView, which run before onResume.
        imageLoader.loadImage(imageUrl, imageView);
    }

    @Override
    public void onPause() {
        super.onPause();
        imageLoader.setPauseWork(true);
        // New work is paused and the loader flushed, the same pause-and-flush pairing BaseActivity
        // uses for its delegate.
        imageLoader.flush();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imageLoader.closeCache();
        // The check is needed because onLoaded may never have run.
        if (attacher != null) {
            attacher.a();
        }

        // Removing queued WHAT_HIDE messages keeps hideSystemUi from running on a destroyed
        // fragment.
        hideHandler.removeMessages(HideUiHandler.WHAT_HIDE);
        hideHandler = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_image_viewer, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.menu_save:
                // Saving happens only after onLoaded has stored a drawable. Before that the item
                // does nothing, yet it is still reported as handled.
                if (drawable != null) {
                    SaveImageTask saveTask = new SaveImageTask(this, getActivity(), "");
                    saveTask.execute();
                }
                break;
            default:
                // Items not handled here go to the superclass, and its result is returned.
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public final void onLoadStarted() {
        // Stays indeterminate until the first onProgress reports a number.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
    }

    @Override
    public final void onProgress(int progress) {
        progressBar.setIndeterminate(false);
        progressBar.setProgress(progress);
    }

    @Override
    public final void onLoaded(final Drawable result) {
        drawable = result;

        progressBar.setVisibility(View.GONE);

        // A new attacher is built for each load on the inner image view, and this fragment, an i,
        // is passed to its a method.
        attacher = new c(imageView.getImageView());
        attacher.a(this);
    }

    // Tapping the image toggles the action bar and system UI
    @Override
    public final void b() {
        ActionBar actionBar = getSherlockActivity().getSupportActionBar();

        // The action bar's visibility is taken as the state of all system UI.
        if (actionBar.isShowing()) {
            hideSystemUi();
        } else {
            showSystemUi();
        }
    }

    public final void showSystemUi() {
        // Clearing any pending hide first keeps a single 5-second countdown running at a time.
        hideHandler.removeMessages(HideUiHandler.WHAT_HIDE);
        getSherlockActivity().getSupportActionBar().show();
        SystemUiUtils.setSystemUiVisibility(getView(), View.SYSTEM_UI_FLAG_VISIBLE);
        // Restarts the 5000 ms countdown, so the shown bars hide again by themselves.
        hideHandler.sendEmptyMessageDelayed(HideUiHandler.WHAT_HIDE, 5000);
    }

    public final void hideSystemUi() {
        // Cancels a pending hide. LOW_PROFILE dims the system bars rather than removing them.
        hideHandler.removeMessages(HideUiHandler.WHAT_HIDE);
        getSherlockActivity().getSupportActionBar().hide();
        SystemUiUtils.setSystemUiVisibility(getView(), View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }
}
