package com.zhihu.daily.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.api.client.json.gson.GsonFactory;
import com.zhihu.daily.android.auth.UserManager;
import com.zhihu.daily.android.model.Comment;
import com.zhihu.daily.android.model.Comments;
import com.zhihu.daily.one.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CommentTest extends AppTestBase {

    /** Opens the comments of a story from its article's comment button and waits for the first page. */
    private static ActivityController<CommentActivity> openComments(long newsId) {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class,
                new Intent().putExtra("newsId", newsId)).setup().get();
        waitUntil(() -> news.newsInfo != null, 100);
        news.findViewById(R.id.news_comment).performClick();
        Intent intent = shadowOf(news).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CommentActivity> controller = Robolectric.buildActivity(CommentActivity.class, intent).setup();
        waitUntil(() -> controller.get().comments != null);
        return controller;
    }

    /** Signs in through the login screen with the Sina stand-in, as the app does. */
    private static void signIn(Intent loginIntent) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        login.findViewById(R.id.sina_weibo_login).performClick();
        waitUntil(login::isFinishing);
        assertNotNull(UserManager.getInstance(login).getUser());
    }

    /** Taps the row and picks the only item the dialog offers, which must be the given one. */
    private static void tap(CommentActivity activity, int position, int item) {
        ListView list = activity.findViewById(R.id.comment_list_view);
        list.performItemClick(null, position, position);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(item), shadowOf(dialog).getItems()[0]);
        shadowOf(dialog).clickOnItem(0);
    }

    /** The like count the row of the comment shows. */
    private static String likesShown(CommentActivity activity, int position) {
        View row = activity.adapter.getView(position, null, activity.findViewById(R.id.comment_list_view));
        return ((TextView) row.findViewById(R.id.comment_item_like_count)).getText().toString();
    }

    @Test
    public void commentsListHottestLatestOlderAndLikes() {
        signIn(new Intent());
        CommentActivity activity = openComments(4045).get();
        CommentListAdapter adapter = activity.adapter;
        int hot = activity.comments.getHottest().size();
        assertTrue(hot > 0);
        assertEquals(hot + 10, adapter.getCount());
        ListView list = activity.findViewById(R.id.comment_list_view);
        assertEquals(activity.getString(R.string.comment_hottest),
                ((TextView) adapter.getHeaderView(0, null, list).findViewById(R.id.comment_list_header)).getText());
        assertEquals(activity.getString(R.string.comment_latest),
                ((TextView) adapter.getHeaderView(hot, null, list).findViewById(R.id.comment_list_header)).getText());

        // scrolling to the end loads the older ones
        list.setSelection(adapter.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> adapter.getCount() == hot + 12);
        assertEquals(View.GONE, activity.emptyView.getVisibility());

        // like, then cancel: the count follows the server
        int row = hot + 11;
        Comment comment = (Comment) adapter.getItem(row);
        int likes = comment.getLikeCount();
        tap(activity, row, R.string.comment_like);
        waitUntil(comment::isVoted);
        assertEquals(String.valueOf(likes + 1), likesShown(activity, row));
        tap(activity, row, R.string.comment_like_cancel);
        waitUntil(() -> !comment.isVoted());
        assertEquals(String.valueOf(likes), likesShown(activity, row));
    }

    @Test
    public void composeSignsInPostsShowsErrorsAndDeletesOwn() {
        UserManager.getInstance(RuntimeEnvironment.getApplication()).clearUser();
        ActivityController<CommentActivity> controller = openComments(4043);
        CommentActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());

        // signed out: the compose button opens the login screen
        activity.findViewById(R.id.comment_compose_button).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        controller.pause();
        signIn(login);
        controller.resume();

        // an empty text posts nothing; a blank one gets the server's message
        CommentComposeActivity compose = compose(activity, "");
        assertFalse(compose.isFinishing());
        compose = compose(activity, "  ");
        waitUntil(compose::isFinishing);
        assertEquals("comment is empty", ShadowToast.getTextOfLatestToast());

        // a text is posted and shows in the list as the user's own
        controller.pause();
        compose = compose(activity, "Well told");
        waitUntil(compose::isFinishing);
        controller.resume();
        waitUntil(() -> activity.adapter.getCount() == 1);
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        Comment comment = (Comment) activity.adapter.getItem(0);
        assertEquals("Well told", comment.getContent());

        // tapping it offers delete; the list follows the server
        tap(activity, 0, R.string.comment_delete);
        waitUntil(() -> activity.adapter.getCount() == 0);
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
    }

    /** Opens the composer from the compose button, types the text and taps done. */
    private static CommentComposeActivity compose(CommentActivity activity, String text) {
        activity.findViewById(R.id.comment_compose_button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentComposeActivity.class.getName(), intent.getComponent().getClassName());
        CommentComposeActivity compose = Robolectric.buildActivity(CommentComposeActivity.class, intent).setup().get();
        compose.editor.setText(text);
        compose.findViewById(R.id.comment_compose_done_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return compose;
    }

    @Test
    public void headerTitleFollowsTheSectionOfEachRow() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommentListAdapter adapter = new CommentListAdapter(activity);
        String c = "{\"comment_id\":1,\"time\":1717480000}";
        String[][] cases = {
                // hottest, latest: titles of rows 0..n
                {"[" + c + "," + c + "]", "[" + c + "]", "hot hot new"},
                {"[]", "[" + c + "," + c + "]", "new new"},
        };
        for (String[] each : cases) {
            adapter.setComments(new GsonFactory().fromString(
                    "{\"hottest\":" + each[0] + ",\"latest\":" + each[1] + "}", Comments.class));
            String[] titles = each[2].split(" ");
            assertEquals(titles.length, adapter.getCount());
            for (int i = 0; i < titles.length; i++) {
                TextView title = adapter.getHeaderView(i, null, null).findViewById(R.id.comment_list_header);
                assertEquals(activity.getString(titles[i].equals("hot") ? R.string.comment_hottest : R.string.comment_latest),
                        title.getText().toString());
                assertEquals(titles[i].equals("hot") ? 0 : 1, adapter.getHeaderId(i));
            }
        }
    }
}
