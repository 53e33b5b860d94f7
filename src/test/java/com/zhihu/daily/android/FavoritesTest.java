package com.zhihu.daily.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zhihu.daily.android.auth.UserManager;
import com.zhihu.daily.one.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FavoritesTest extends AppTestBase {

    static NewsActivity openStory(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class).putExtra("newsId", id);
        return Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
    }

    static int buttonImage(NewsActivity news) {
        ImageButton button = news.findViewById(R.id.news_favorite);
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    static FavoritesActivity waitForFavorites(String count) {
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        TextView countView = favorites.findViewById(R.id.favorite_count);
        waitUntil(() -> countView.getText().toString().equals(count), 50);
        return favorites;
    }

    @Test
    public void favouriteTogglesAndIsListed() {
        UserManager.getInstance(RuntimeEnvironment.getApplication()).clearUser();
        NewsActivity signedOut = openStory(4041);
        signedOut.findViewById(R.id.news_favorite).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        AccountTest.signIn("tencent");
        NewsActivity news = openStory(4041);
        waitUntil(() -> news.newsInfo != null, 50);
        news.findViewById(R.id.news_favorite).performClick();
        waitUntil(() -> news.newsInfo.isFavorited(), 50);
        assertEquals(R.drawable.btn_news_favorited, buttonImage(news));

        FavoritesActivity favorites = waitForFavorites("1");
        ListView list = favorites.findViewById(R.id.favorite_listview);
        assertEquals(news.news.getTitle(), ((FavoriteListAdapter) list.getAdapter()).getFavorite(0).getTitle());
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(favorites).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(4041L, opened.getLongExtra("newsId", 0));

        news.findViewById(R.id.news_favorite).performClick();
        waitUntil(() -> !news.newsInfo.isFavorited(), 50);
        assertEquals(R.drawable.btn_news_favorite, buttonImage(news));
        waitForFavorites("0");
    }
}
