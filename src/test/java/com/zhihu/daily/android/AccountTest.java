/*
 * Drives sign-in and the account screen against the test API server. It signs in through the home
 * menu with each service, then on the account screen it refreshes a stale stored user, binds and
 * unbinds services, renames the user, changes the avatar from the gallery and the camera, and logs
 * out. Each step starts background work. The test then polls with waitUntil, because results reach
 * the views only while the main looper is idled. The signed-in user is always read back from
 * UserManager.
 */
package com.zhihu.daily.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.zhihu.android.base.widget.AsyncImageView;
import com.zhihu.daily.android.api.GetAccountRequest;
import com.zhihu.daily.android.auth.UserManager;
import com.zhihu.daily.android.model.User;
import com.zhihu.daily.one.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

public class AccountTest extends AppTestBase {

    @Test
    public void signInFromMenuWithEitherServiceShowsUserInMenu() {
        // Each pass signs out first, so the avatar drawable captured here is the signed-out image
        // that the final wait compares against.
        for (String source : new String[] {"sina", "tencent"}) {
            signOut();
            ActivityController<MainActivity> home = home();
            MainActivity main = home.get();
            AsyncImageView avatar = (AsyncImageView) main.findViewById(R.id.menu_avatar_image);
            Drawable signedOut = avatar.getImageView().getDrawable();
            User user = signIn(open(main, R.id.user_button, LoginActivity.class).get(), source);
            assertTrue(source, user.isLoggedIn());
            // A fresh sign-in binds only the service it used, and the account name starts with
            // that source code followed by an underscore.
            assertEquals(Arrays.asList(source), user.getBoundServices());
            assertTrue(user.getName().startsWith(source + "_"));

            // The menu is checked after a pause and a resume, the point at which the home screen
            // is expected to show the new user.
            home.pause().resume();
            assertEquals(user.getName(), ((TextView) main.findViewById(R.id.menu_user_name)).getText().toString());
            // The avatar loads in the background, so the wait needs both a finished load and a
            // drawable that differs from the signed-out one.
            waitUntil(() -> imageShown(avatar) && avatar.getImageView().getDrawable() != signedOut, 50);
        }
    }

    @Test
    public void accountScreenEditsBindsUploadsAndLogsOut() throws Exception {
        MainActivity main = home().get();
        User user = signIn(open(main, R.id.user_button, LoginActivity.class).get(), "tencent");
        // a stale stored name: the refresh the screen starts in onCreate carries the token
        String name = user.getName();
        user.setName("stale");
        UserManager.getInstance(main).saveUser(user);
        // The started UserActivity is only created at first, so the refresh it queues can be
        // drained before the screen is made visible.
        main.findViewById(R.id.user_button).performClick();
        ActivityController<UserActivity> screen = Robolectric.buildActivity(UserActivity.class,
                shadowOf(main).getNextStartedActivity()).create();
        // drainTasks waits for the serial queue that holds the refresh, so afterwards the stored
        // name is the server's value again instead of the stale one.
        drainTasks();
        assertEquals(name, UserManager.getInstance(main).getUser().getName());
        UserActivity activity = screen.start().postCreate(null).resume().visible().get();
        assertEquals(user.getName(), activity.nameEdit.getText().toString());
        // The favourite count arrives in the background and is expected to settle at "0" for this
        // new account.
        waitUntil(() -> activity.favoriteCountView.getText().toString().equals("0"), 50);
        waitUntil(() -> imageShown(activity.avatarView), 50);

        Button sina = activity.findViewById(R.id.user_bind_sina_weibo);
        Button tencent = activity.findViewById(R.id.user_bind_tencent_weibo);
        String bind = activity.getString(R.string.user_bind_weibo);
        String unbind = activity.getString(R.string.user_unbind_weibo);
        // The account signed in through the second service, so only that button starts as unbind
        // and the first one offers bind.
        assertEquals(bind, sina.getText().toString());
        assertEquals(unbind, tencent.getText().toString());
        // Binding the first service needs no extra screen. Rebinding the second service below
        // needs completeTencent to run the authorize activity and hand back its result.
        sina.performClick();
        waitUntil(() -> sina.getText().toString().equals(unbind), 50);
        tencent.performClick();
        waitUntil(() -> tencent.getText().toString().equals(bind), 50);
        tencent.performClick();
        completeTencent(activity);
        waitUntil(() -> tencent.getText().toString().equals(unbind), 50);
        sina.performClick();
        waitUntil(() -> sina.getText().toString().equals(bind), 50);

        // Edit and save the name.
        Button edit = activity.findViewById(R.id.user_edit);
        // The edit button toggles: the first click makes the name editable and the second saves
        // it.
        edit.performClick();
        activity.nameEdit.setText("renamed");
        edit.performClick();
        waitUntil(() -> "renamed".equals(UserManager.getInstance(activity).getUser().getName()), 50);
        // Fetching the account directly through the activity's request delegate confirms that the
        // rename reached the server, not only the local store.
        assertEquals("renamed",
                activity.getDelegate().execute(new GetAccountRequest()).getContent().getName());

        // Change the avatar from the gallery (a file Uri), then from the camera.
        String avatar = UserManager.getInstance(activity).getUser().getAvatarUrl();
        // Edit is clicked again to toggle it back on after the save, before the avatar is tapped.
        edit.performClick();
        activity.avatarView.performClick();
        // Dialog item 1 is the gallery choice, which must start ACTION_PICK. Item 0, used further
        // down, is the camera.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // An 8x8 PNG written to a temp file becomes the picked image and is returned as a file
        // Uri.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        File file = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        // The change is detected by the stored avatar URL differing from the one recorded before
        // the pick.
        waitUntil(() -> !avatar.equals(UserManager.getInstance(activity).getUser().getAvatarUrl()), 50);
        String picked = UserManager.getInstance(activity).getUser().getAvatarUrl();

        activity.avatarView.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        Bundle extras = new Bundle();
        extras.putParcelable("data", bitmap);
        // The camera result carries the bitmap itself under the "data" extra instead of a Uri.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtras(extras));
        waitUntil(() -> !picked.equals(UserManager.getInstance(activity).getUser().getAvatarUrl()), 50);

        // Log out: the user is cleared and the screen closes; a screen opened signed in drops the token on resume.
        ActivityController<NewsActivity> news = openStory(4044).pause();
        activity.findViewById(R.id.user_logout).performClick();
        assertNull(UserManager.getInstance(activity).getUser());
        assertTrue(activity.isFinishing());
        assertNull(news.resume().get().getDelegate().authToken);
    }
}
