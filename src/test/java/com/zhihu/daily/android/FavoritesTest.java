/*
 * Checks favouriting from an article screen end to end with Robolectric: a signed-out user is sent
 * to login first, a signed-in click marks the story and swaps the button image, and the favourites
 * screen lists it and opens it again. A second click takes the favourite back. The favourites
 * count then drops to zero on the same home screen. buttonImage and waitForFavorites are shared by
 * both halves of the test.
 */
package com.zhihu.daily.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zhihu.daily.one.android.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class FavoritesTest extends AppTestBase {

    /**
     * Robolectric's drawable shadow records which resource the button's image came from, so the
     * test compares drawable ids instead of bitmaps.
     */
    static int buttonImage(NewsActivity news) {
        ImageButton button = news.findViewById(R.id.news_favorite);
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /** Opens the favourites from the menu and waits for the count the server gives. */
    static FavoritesActivity waitForFavorites(MainActivity main, String count) {
        FavoritesActivity favorites = open(main, R.id.menu_fav_view, FavoritesActivity.class).get();
        TextView countView = favorites.findViewById(R.id.favorite_count);
        waitUntil(() -> countView.getText().toString().equals(count), 50);
        return favorites;
    }

    @Test
    public void favouriteTogglesAndIsListed() {
        // signed out: login opens; the article takes the user when it comes back to the front
        ActivityController<NewsActivity> story = openStory(4041);
        NewsActivity news = story.get();
        story.pause();
        // The first click only opens login because no one is signed in yet; the click after resume
        // is the one that favourites the story.
        signIn(open(news, R.id.news_favorite, LoginActivity.class).get(), "tencent");
        story.resume();
        news.findViewById(R.id.news_favorite).performClick();
        waitUntil(() -> news.newsInfo.isFavorited(), 50);
        assertEquals(R.drawable.btn_news_favorited, buttonImage(news));

        MainActivity main = home().get();
        FavoritesActivity favorites = waitForFavorites(main, "1");
        ListView list = favorites.findViewById(R.id.favorite_listview);
        assertEquals(news.news.getTitle(), ((FavoriteListAdapter) list.getAdapter()).getFavorite(0).getTitle());
        // Clicking row 0 must start the article screen again for the same story, checked through
        // its newsId extra.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(favorites).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(4041L, opened.getLongExtra("newsId", 0));

        news.findViewById(R.id.news_favorite).performClick();
        waitUntil(() -> !news.newsInfo.isFavorited(), 50);
        assertEquals(R.drawable.btn_news_favorite, buttonImage(news));
        // The same home screen is reused, so the favourites screen opened from it must now report
        // a count of zero.
        waitForFavorites(main, "0");
    }
}
