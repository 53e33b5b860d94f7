package com.zhihu.daily.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zhihu.daily.android.model.Comment;
import com.zhihu.daily.one.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CommentTest extends AppTestBase {

    /** Opens the comments of a story from its article's comment button and waits for the first page. */
    private static ActivityController<CommentActivity> openComments(long newsId) {
        ActivityController<CommentActivity> controller = open(openStory(newsId).get(), R.id.news_comment, CommentActivity.class);
        // comments is set once the first page has arrived.
        waitUntil(() -> controller.get().comments != null);
        return controller;
    }

    /** Taps the row and picks the only item the dialog offers, which must be the given one. */
    private static void tap(CommentActivity activity, int position, int item) {
        ListView list = activity.findViewById(R.id.comment_list_view);
        // The position doubles as the row id, and no row view is needed.
        list.performItemClick(null, position, position);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only the first item is checked and clicked, so the dialog is expected to offer just that
        // one.
        assertEquals(activity.getString(item), shadowOf(dialog).getItems()[0]);
        shadowOf(dialog).clickOnItem(0);
    }

    /** The like count the row of the comment shows. */
    private static String likesShown(CommentActivity activity, int position) {
        // A fresh row from the adapter, so it shows the comment's current state rather than a
        // recycled view.
        View row = activity.adapter.getView(position, null, activity.findViewById(R.id.comment_list_view));
        return ((TextView) row.findViewById(R.id.comment_item_like_count)).getText().toString();
    }

    @Test
    public void commentsListHottestLatestOlderAndLikes() {
        ActivityController<CommentActivity> controller = openComments(4045);
        CommentActivity activity = controller.get();
        CommentListAdapter adapter = activity.adapter;
        // Story 4045 has 3 hottest comments ahead of a first page of 10 latest ones.
        int hot = 3;
        assertEquals(hot, activity.comments.getHottest().size());
        assertEquals(hot + 10, adapter.getCount());
        ListView list = activity.findViewById(R.id.comment_list_view);

        // signed out, a tap on a comment opens login only
        list.performItemClick(null, 0, 0);
        // No dialog: signed out, the tap goes to login instead of the comment menu.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Paused while login is in front, then resumed so the list comes back signed in.
        controller.pause();
        signIn(Robolectric.buildActivity(LoginActivity.class, login).setup().get(), "sina");
        controller.resume();
        // Position 0 starts the hottest section, and position 3, after the 3 hottest, starts the
        // latest.
        assertEquals(activity.getString(R.string.comment_hottest),
                ((TextView) adapter.getHeaderView(0, null, list).findViewById(R.id.comment_list_header)).getText());
        assertEquals(activity.getString(R.string.comment_latest),
                ((TextView) adapter.getHeaderView(hot, null, list).findViewById(R.id.comment_list_header)).getText());

        // scrolling to the end loads the older ones
        scrollToEnd(list);
        // The older page adds 2 rows, giving 3 + 12.
        waitUntil(() -> adapter.getCount() == hot + 12);
        assertEquals(View.GONE, activity.emptyView.getVisibility());

        // like, then cancel: the count follows the server
        int row = hot + 11;
        Comment comment = (Comment) adapter.getItem(row);
        int likes = comment.getLikeCount();
        tap(activity, row, R.string.comment_like);
        // isVoted turns true only once the server answers, and the shown count then rises by one.
        waitUntil(comment::isVoted);
        assertEquals(String.valueOf(likes + 1), likesShown(activity, row));
        tap(activity, row, R.string.comment_like_cancel);
        waitUntil(() -> !comment.isVoted());
        assertEquals(String.valueOf(likes), likesShown(activity, row));
    }

    @Test
    public void composeSignsInPostsShowsErrorsAndDeletesOwn() {
        ActivityController<CommentActivity> controller = openComments(4043);
        CommentActivity activity = controller.get();
        // Story 4043 has no comments, so the empty view shows.
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());

        // signed out: the compose button opens the login screen
        controller.pause();
        signIn(open(activity, R.id.comment_compose_button, LoginActivity.class).get(), "sina");
        controller.resume();

        // an empty text posts nothing; a blank one gets the server's message
        CommentComposeActivity compose = compose(activity, "");
        // An empty text never reaches the server, so the composer stays open.
        assertFalse(compose.isFinishing());
        compose = compose(activity, "  ");
        // Whitespace is sent; the composer closes and shows the server's message as a toast.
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
        // with no hottest, the first row is under the latest header
        assertEquals(activity.getString(R.string.comment_latest), ((TextView) activity.adapter.getHeaderView(0, null, null)
                .findViewById(R.id.comment_list_header)).getText().toString());

        // tapping it offers delete; the list follows the server
        tap(activity, 0, R.string.comment_delete);
        // The row goes only once the server has confirmed the delete.
        waitUntil(() -> activity.adapter.getCount() == 0);
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
    }

    /** Opens the composer from the compose button, types the text and taps done. */
    private static CommentComposeActivity compose(CommentActivity activity, String text) {
        CommentComposeActivity compose = open(activity, R.id.comment_compose_button, CommentComposeActivity.class).get();
        compose.editor.setText(text);
        compose.findViewById(R.id.comment_compose_done_button).performClick();
        // Runs the click's posted work on the main looper before the caller checks isFinishing.
        idle(0);
        return compose;
    }
}
