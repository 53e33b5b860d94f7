/*
 * Shows news items from several days as one flat list with a sticky date header for each day.
 * setDailyNewsList walks the days in order, copies each day's news into newsList and gives every
 * News a back-reference to its DailyNews. The header id, the header text and the fast-scroll
 * sections all come from that back-reference and the day's index in dailyNewsList. Rows and
 * headers are restyled on each bind according to AppSettings.isDarkModeOpen. Thumbnails load
 * through an ImageLoader with a disk cache and a rounded-corner transform.
 */
package com.zhihu.daily.android;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.zhihu.android.base.bitmap.cache.ImageRequest;
import com.zhihu.android.base.image.loader.ImageLoader;
import com.zhihu.android.base.bitmap.transform.RoundedCornerTransformation;
import com.zhihu.android.base.widget.AsyncImageView;
import com.zhihu.daily.android.model.DailyNews;
import com.zhihu.daily.android.model.News;
import com.zhihu.daily.android.util.AppSettings;
import com.zhihu.daily.one.android.R;

import java.util.ArrayList;
import java.util.List;

public final class NewsListAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {

    private SlidingBaseActivity activity;
    /**
     * Days in display order; a day's index here is both its header id and its section number.
     */
    private List<DailyNews> dailyNewsList;
    /**
     * The news of all days, flattened in day order and then in each day's own order; every
     * position-based method indexes into this list.
     */
    private List<News> newsList;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public NewsListAdapter(SlidingBaseActivity fragmentActivity) {
        activity = fragmentActivity;
        dailyNewsList = new ArrayList<DailyNews>();
        newsList = new ArrayList<News>();
        inflater = LayoutInflater.from(activity);

        ImageRequest imageRequest = new ImageRequest(activity, "image/content");
        // 100 * 1024 * 1024 = 104,857,600 bytes of disk cache for thumbnails.
        imageRequest.diskCacheSize = 100 * 1024 * 1024;
        imageLoader = new ImageLoader(activity);
        imageLoader.addImageCache(activity.getSupportFragmentManager(), imageRequest);
        imageLoader.setImageTransform(new RoundedCornerTransformation(2.0f, 2.0f));
    }

    /**
     * Keeps the given day list itself and rebuilds newsList from it. With day A holding two items
     * and day B three, positions 0 and 1 belong to A and positions 2 to 4 to B. Later edits to the
     * day list do not reach newsList until this is called again.
     */
    public final void setDailyNewsList(List<DailyNews> newsList) {
        this.dailyNewsList = newsList;

        this.newsList = new ArrayList<News>();
        for (DailyNews dailyNews : dailyNewsList) {
            for (News news : dailyNews.getNewsList()) {
                // getHeaderId, getHeaderView and both section methods use this back-reference to
                // find a row's day.
                news.setDailyNews(dailyNews);
                this.newsList.add(news);
            }
        }
    }

    @Override
    public final int getCount() {
        return newsList.size();
    }

    @Override
    public final Object getItem(int position) {
        return getNews(position);
    }

    public final News getNews(int position) {
        return newsList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Row views are cached in an ArticleViewHolder stored as the row tag. The mask icon is visible
     * only for news marked special, and read news gets a separate title color in each mode.
     */
    public final View getView(int position, View row, ViewGroup parent) {
        ArticleViewHolder holder;
        if (row == null) {
            holder = new ArticleViewHolder();
            row = inflater.inflate(R.layout.activity_main_list_item, parent, false);
            holder.title = (TextView) row.findViewById(R.id.main_item_text);
            holder.image = (AsyncImageView) row.findViewById(R.id.main_item_image);
            holder.icon = (ImageView) row.findViewById(R.id.main_item_image_mask);
            row.setTag(holder);
        } else {
            holder = (ArticleViewHolder) row.getTag();
        }

        News news = newsList.get(position);
        holder.title.setText(news.getTitle());
        imageLoader.setPauseWork(false);
        imageLoader.loadImage(news.getThumbnailUrl(), holder.image);

        // Every branch resets the background, loading image and title color, because recycled rows
        // keep older values.
        if (AppSettings.isDarkModeOpen(activity)) {
            row.setBackgroundResource(R.drawable.btn_home_item);
            holder.icon.setVisibility(news.isSpecial() ? View.VISIBLE : View.GONE);
            holder.image.setLoadingImage(R.drawable.dark_image_small_default);
            if (news.isRead()) {
                holder.title.setTextColor(activity.getResources().getColor(R.color.main_list_item_text_dark_read));
            } else {
                holder.title.setTextColor(activity.getResources().getColor(R.color.main_list_item_text_dark));
            }
        } else {
            row.setBackgroundResource(R.color.day_mode);
            if (news.isSpecial()) {
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            holder.image.setLoadingImage(R.drawable.image_small_default);
            if (news.isRead()) {
                holder.title.setTextColor(activity.getResources().getColor(R.color.main_list_item_text_read));
            } else {
                holder.title.setTextColor(activity.getResources().getColor(R.color.main_list_item_text));
            }
        }
        return row;
    }

    /**
     * Both branches show the day's display date; only the first day in dailyNewsList, at index 0,
     * also shows the left label. Colors are reapplied on every call because a recycled header
     * keeps the styling of its previous bind.
     */
    public final View getHeaderView(int position, View row, ViewGroup parent) {
        NewsHeaderHolder holder;
        if (row == null) {
            holder = new NewsHeaderHolder();
            row = inflater.inflate(R.layout.activity_main_list_header, parent, false);
            holder.rightLabel = (TextView) row.findViewById(R.id.right_label);
            holder.leftLabel = row.findViewById(R.id.left_label);
            row.setTag(holder);
        } else {
            holder = (NewsHeaderHolder) row.getTag();
        }

        News news = newsList.get(position);
        if (dailyNewsList.indexOf(news.getDailyNews()) == 0) {
            holder.leftLabel.setVisibility(View.VISIBLE);
            holder.rightLabel.setText(news.getDailyNews().getDisplayDate());
        } else {
            holder.leftLabel.setVisibility(View.GONE);
            holder.rightLabel.setText(news.getDailyNews().getDisplayDate());
        }

        if (AppSettings.isDarkModeOpen(activity)) {
            row.setBackgroundResource(R.color.dark_mode);
            holder.leftLabel.setBackgroundResource(R.color.main_list_header_left_label_background_dark);
            holder.rightLabel.setBackgroundResource(R.color.main_list_header_right_label_background_dark);
            holder.rightLabel.setTextColor(activity.getResources().getColor(R.color.main_list_header_right_label_font_dark));
        } else {
            row.setBackgroundResource(R.color.day_mode);
            holder.leftLabel.setBackgroundResource(R.color.main_list_header_left_label_background);
            holder.rightLabel.setBackgroundResource(R.color.main_list_header_right_label_background);
            holder.rightLabel.setTextColor(activity.getResources().getColor(R.color.main_list_header_right_label_font));
        }

        return row;
    }

    /**
     * The header id is the day's index in dailyNewsList, found with indexOf, so rows of the same
     * day share one header; in the A/B example positions 0 and 1 give 0 and positions 2 to 4 give
     * 1.
     */
    public final long getHeaderId(int position) {
        return dailyNewsList.indexOf(newsList.get(position).getDailyNews());
    }

    @Override
    public final int getPositionForSection(int section) {
        // Clamps section into range, which requires at least one day; with two days, section 5
        // becomes 1. The first row whose day has the same display date is returned, so in the A/B
        // example section 1 gives position 2. The result is 0 when no row matches.
        if (section >= dailyNewsList.size()) {
            section = dailyNewsList.size() - 1;
        } else if (section < 0) {
            section = 0;
        }
        String displayDate = dailyNewsList.get(section).getDisplayDate();
        for (int i = 0; i < newsList.size(); i++) {
            if (displayDate.equals(newsList.get(i).getDailyNews().getDisplayDate())) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public final int getSectionForPosition(int position) {
        // Clamps position into newsList, which then must hold at least one item. It returns the
        // index of the first day whose display date equals that of the row's day; position 3 in
        // the A/B example gives 1. If no day matches, the number of days is returned.
        if (position >= newsList.size()) {
            position = newsList.size() - 1;
        } else if (position < 0) {
            position = 0;
        }
        int i = 0;
        for (DailyNews dailyNews : dailyNewsList) {
            String displayDate = newsList.get(position).getDailyNews().getDisplayDate();
            if (dailyNews.getDisplayDate().equals(displayDate)) {
                return i;
            } else {
                i++;
            }
        }
        return i;
    }

    @Override
    public final Object[] getSections() {
        // The DailyNews objects themselves form the section array, in the same order as the
        // section numbers used above.
        return dailyNewsList.toArray(new DailyNews[dailyNewsList.size()]);
    }

    /**
     * Returns the adapter's own flat list, not a copy.
     */
    public final List<News> getNewsList() {
        return newsList;
    }

    public final ImageLoader getImageLoader() {
        return imageLoader;
    }

}
