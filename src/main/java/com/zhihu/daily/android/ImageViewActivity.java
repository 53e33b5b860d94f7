/*
 * Hosts a single ImageFragment in content_frame and passes it the extra_image_url string from the
 * launching intent. The fragment is looked up by tag first and is added with its argument bundle
 * only when no fragment with that tag exists. After the activity is recreated, the fragment the
 * FragmentManager restored is reused instead of being added twice, and the bundle built on that
 * pass goes unused.
 */
package com.zhihu.daily.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.zhihu.daily.one.android.R;

public class ImageViewActivity extends SherlockFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        String tag = "image_view_fragment";
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        ImageFragment fragment = (ImageFragment) supportFragmentManager.findFragmentByTag(tag);

        Bundle bundle = new Bundle();
        String imageUrl = getIntent().getStringExtra("extra_image_url");

        bundle.putString("extra_image_url", imageUrl);

        if (fragment == null) {
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            fragment = (ImageFragment) Fragment.instantiate(this, ImageFragment.class.getName());
            fragment.setArguments(bundle);
            transaction.add(R.id.content_frame, fragment, tag);
            transaction.commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        com.e.a.a_2.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.e.a.a_2.a(this);
    }

}
