/*
 * Feeds top-story pages to a ViewPager. Each page shows a news title, an image loaded through one
 * shared ImageLoader, and a mask tinted for the current theme. The items list starts empty and
 * getCount is its size. instantiateItem returns the page view itself, which lets isViewFromObject
 * match pages by identity.
 */
package com.zhihu.daily.android;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhihu.android.base.image.loader.ImageLoader;
import com.zhihu.android.base.bitmap.cache.ImageRequest;
import com.zhihu.android.base.version.VersionUtils;
import com.zhihu.android.base.widget.AsyncImageView;
import com.zhihu.daily.android.model.News;
import com.zhihu.daily.android.util.AppSettings;
import com.zhihu.daily.android.util.NetworkUtils;
import com.zhihu.daily.one.android.R;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class TopStoryPagerAdapter extends PagerAdapter {
  List<News> items;
  ImageLoader imageLoader;
  private LayoutInflater inflater;
  private SlidingBaseActivity activity;

  public TopStoryPagerAdapter(SlidingBaseActivity activity) {
    this.activity = activity;
    this.items = new ArrayList<News>();
    this.inflater = LayoutInflater.from(activity);
    ImageRequest request = new ImageRequest(activity, "image/content");
    // 100 * 1024 * 1024 is 104,857,600 bytes, a 100 MiB disk cache under "image/content".
    request.diskCacheSize = 100 * 1024 * 1024;
    this.imageLoader = new ImageLoader(activity);
    this.imageLoader.addImageCache(activity.getSupportFragmentManager(), request);
  }

  @Override
  public final Object instantiateItem(ViewGroup container, int position) {
    News item = items.get(position);
    View view = inflater.inflate(R.layout.activity_main_header_topstory_pager, null);
    TextView titleView = (TextView) view.findViewById(R.id.topstory_title);
    titleView.setText(item.getTitle());

    AsyncImageView imageView = (AsyncImageView) view.findViewById(R.id.topstory_image);
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

    // No-image mode applies only when the setting is on and the device is not on Wi-Fi. With the
    // setting on and Wi-Fi connected, images still load. The flag is set on the shared loader
    // before every load, so each page uses the settings current at its creation.
    boolean isNoImageEnabled = AppSettings.isNoImageModeOpen(activity)
        && !NetworkUtils.isWifi(activity);
    imageLoader.setNoImageMode(isNoImageEnabled);
    imageLoader.loadImage(item.getImageUrl(), imageView);

    View maskView = view.findViewById(R.id.topstroy_mask);
    boolean isDark = AppSettings.isDarkModeOpen(activity);
    if (isDark) {
      maskView.setBackgroundResource(R.color.black);
      // setAlpha exists only from API 11, so on older versions the mask's alpha is left unchanged.
      if (VersionUtils.HAS_API_11) {
        maskView.setAlpha(0.7f);
      }
    } else {
      maskView.setBackgroundResource(R.drawable.mask);
      if (VersionUtils.HAS_API_11) {
        maskView.setAlpha(1.0f);
      }
    }

    container.addView(view);
    return view;
  }

  @Override
  public final void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public final int getCount() {
    return items.size();
  }

  @Override
  public final boolean isViewFromObject(View view, Object object) {
    return view == object;
  }
}
