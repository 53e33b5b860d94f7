/*
 * Lists the user's saved favorites with a count, styled for day or dark mode from AppSettings.
 * onCreate binds FavoriteListAdapter to the list and applies the mode's colors. Each onResume
 * starts a FavoritesLoadTask, and handleEvent passes the resulting Favorites to showFavorites,
 * which refills the adapter and the count. Tapping a favorite opens NewsActivity for its news id,
 * and onDestroy closes any image loader caches.
 */
package com.zhihu.daily.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zhihu.android.model.BaseModel;
import com.zhihu.android.base.image.loader.ImageLoader;
import com.zhihu.daily.android.model.Favorite;
import com.zhihu.daily.android.model.Favorites;
import com.zhihu.daily.android.util.AppSettings;
import com.zhihu.daily.one.android.R;

public class FavoritesActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private ImageLoader imageLoader;

    private ImageButton menuButton;

    private ListView listView;

    private FavoriteListAdapter adapter;

    private int selectedPosition, savedIndex;

    private TextView countView;
    private View topBar;
    private View divider;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite);
		countView = (TextView) findViewById(R.id.favorite_count);
        topBar = findViewById(R.id.favorite_top_bar);
		divider = findViewById(R.id.favorite_divider);
		adapter = new FavoriteListAdapter(this);
		listView = (ListView) findViewById(R.id.favorite_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
        listView.setSelection(selectedPosition);

		// The mode is read only in onCreate, so a switch of mode made elsewhere shows once the
		// activity is created again.
		if(AppSettings.isDarkModeOpen(this)){
			listView.setBackgroundResource(R.color.dark_mode);
			listView.setDivider(getResources().getDrawable(R.drawable.main_list_divider_dark));
			// setDivider resets the divider height to the drawable's intrinsic height, so the
			// 1-pixel height has to be set after it in both branches.
			listView.setDividerHeight(1);
			if(savedIndex > 0){
				menuButton.setImageResource(R.drawable.btn_dark_home_menu_drak);
			}
			topBar.setBackgroundResource(R.color.favorite_topbar_bg_dark);
			divider.setBackgroundResource(R.color.black);
		} else {
			listView.setBackgroundResource(R.color.day_mode);
			listView.setDivider(getResources().getDrawable(R.drawable.main_list_divider));
			listView.setDividerHeight(1);
			if(savedIndex > 0){
				menuButton.setImageResource(R.drawable.btn_home_menu_drak);
			}
			topBar.setBackgroundResource(R.color.white);
			divider.setBackgroundResource(R.color.gray_3);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onStart() {
		super.onStart();
		com.google.a.a.a.n.b().c("Favorite");
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Reloads on every resume so favorites added or removed in NewsActivity show on return.
        new FavoritesLoadTask(this).execute();
        com.e.a.a_2.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
        com.e.a.a_2.a(this);
	}

    @Override
    public void onDestroy () {
        super.onDestroy();
        if (imageLoader != null) {
            imageLoader.closeCache();
        }
        if (adapter.getImageLoader() != null) {
            adapter.getImageLoader().closeCache();
        }
    }

    @Override
    protected final void handleEvent(BaseModel event) {
        // Every event delivered here must be a Favorites; any other BaseModel would fail the cast.
        Favorites favorites = (Favorites) event;
        showFavorites(favorites);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Favorite favorite = adapter.getFavorite(position);
         Intent intent = new Intent(this, NewsActivity.class);
         // NewsActivity receives only the news id under the newsId key and is left to load the
         // rest.
         intent.putExtra("newsId", favorite.getNewsId());
          startActivity(intent);
    }

    void showFavorites(Favorites favorites) {
        adapter.setFavorites(favorites.getData());
        adapter.notifyDataSetChanged();
        // The count is the size of the list just given to the adapter, e.g. three favorites show
        // "3".
        countView.setText(String.valueOf(favorites.getData().size()));
    }

}
