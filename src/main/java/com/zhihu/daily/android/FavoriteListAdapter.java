/*
 * List adapter for the favourites screen. setFavorites swaps in the list, and getCount and getView
 * read from it. Each row shows the favourite's title and a thumbnail, loaded asynchronously
 * through an ImageLoader with a 100 MB disk cache and rounded corners. Rows are recycled through a
 * FavoriteViewHolder stored as the view tag. Colours and placeholders are picked per row from the
 * dark-mode setting, so a theme change appears as rows are redrawn.
 */
package com.zhihu.daily.android;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zhihu.android.base.bitmap.transform.RoundedCornerTransformation;
import com.zhihu.android.base.image.loader.ImageLoader;
import com.zhihu.android.base.bitmap.cache.ImageRequest;
import com.zhihu.android.base.widget.AsyncImageView;
import com.zhihu.daily.android.model.Favorite;
import com.zhihu.daily.android.util.AppSettings;
import com.zhihu.daily.one.android.R;

import java.util.ArrayList;
import java.util.List;

public final class FavoriteListAdapter extends BaseAdapter implements ListAdapter, SectionIndexer {

    /**
     * Starts empty and is replaced by reference in setFavorites, so later changes to the passed
     * list show through.
     */
    private List<Favorite> favorites;
    private LayoutInflater inflater;
    private FragmentActivity context;
    private ImageLoader imageLoader;

    public FavoriteListAdapter(FragmentActivity activity) {
        context = activity;
        favorites = new ArrayList<Favorite>();
        inflater = LayoutInflater.from(activity);

        ImageRequest request = new ImageRequest(activity, "image/content");
        // 100 * 1024 * 1024 = 104,857,600 bytes of disk cache for thumbnails.
        request.diskCacheSize = 100 * 1024 * 1024;

        imageLoader = new ImageLoader(activity);
        // The cache is registered through the activity's support FragmentManager, which is why the
        // constructor takes a FragmentActivity.
        imageLoader.addImageCache(activity.getSupportFragmentManager(), request);
        // Thumbnails get corners rounded by 2 px before they are shown.
        imageLoader.setImageTransform(new RoundedCornerTransformation(2f, 2f));
    }

    /**
     * Leaves every field null: getCount needs setFavorites first, and getView needs the inflater,
     * loader and context set by the other constructor.
     */
    public FavoriteListAdapter() {
    }

    /**
     * Does not call notifyDataSetChanged; the caller must do that for the list to redraw.
     */
    public final void setFavorites(List<Favorite> flist) {
        favorites = flist;
    }

    @Override
    public final int getCount() {
        return favorites.size();
    }

    @Override
    public final Object getItem(int position) {
        return getFavorite(position);
    }

    public final Favorite getFavorite(int position) {
        return favorites.get(position);
    }

    @Override
    public final long getItemId(int i) {
        // The position doubles as the id, so ids follow list order rather than the favourite
        // itself.
        return i;
    }

    /**
     * Render a view
     *
     * @param index Position, start with 0
     */
    @Override
    public final View getView(int index, View v, ViewGroup vgroup) {

        FavoriteViewHolder holder;

        // A null view means there is no row to recycle. One is inflated with attachToRoot false,
        // since the list adds it itself, and its views are cached in a holder tag. Otherwise the
        // tagged holder is reused.
        if (v == null) {
            holder = new FavoriteViewHolder();

            v = inflater.inflate(R.layout.activity_favorite_list_item, vgroup,
                    false);

            holder.title = (TextView) v.findViewById(R.id.favorite_item_text);
            holder.image = (AsyncImageView) v.findViewById(R.id.favorite_item_image);

            v.setTag(holder);
        } else {
            holder = (FavoriteViewHolder) v.getTag();
        }

        final Favorite favorite = favorites.get(index);

        holder.title.setText(favorite.getTitle());
        // Fading is turned off for every row.
        holder.image.setImageFadeIn(false);
        // Called on every bind, recycled or not, with this row's thumbnail URL.
        imageLoader.loadImage(favorite.getThumbnailUrl(), holder.image);

        // Both branches set the background, placeholder and text colour, so a recycled row never
        // keeps the other mode's look.
        if (AppSettings.isDarkModeOpen(context)) {
            v.setBackgroundResource(R.drawable.btn_home_item);
            holder.image.setLoadingImage(R.drawable.dark_image_small_default);
            holder.title.setTextColor(context.getResources().getColor(
                    R.color.main_list_item_text_dark));
        } else {
            v.setBackgroundResource(R.color.day_mode);
            holder.image.setLoadingImage(R.drawable.image_small_default);
            holder.title.setTextColor(context.getResources().getColor(
                    R.color.main_list_item_text));
        }

        return v;
    }

    @Override
    public final int getPositionForSection(int sectionIndex) {
        // Section indexing is flat: every section starts at position 0, every position is in
        // section 0, and getSections returns null.
        return 0;
    }

    @Override
    public final int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public final Object[] getSections() {
        return null;
    }

    public final ImageLoader getImageLoader() {
        return imageLoader;
    }
}
