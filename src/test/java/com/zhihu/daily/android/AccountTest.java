package com.zhihu.daily.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.component.Authorize;
import com.zhihu.android.base.widget.AsyncImageView;
import com.zhihu.daily.android.api.GetAccountRequest;
import com.zhihu.daily.android.auth.UserManager;
import com.zhihu.daily.android.auth.WeiboAuthHelper;
import com.zhihu.daily.android.model.User;
import com.zhihu.daily.android.model.WeiboAuthorization;
import com.zhihu.daily.one.android.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

public class AccountTest extends AppTestBase {

    @Before
    public void signOut() {
        UserManager.getInstance(RuntimeEnvironment.getApplication()).clearUser();
    }

    /** Runs the Tencent Authorize stand-in the activity started and hands its result back. */
    static void completeTencent(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WeiboAuthHelper.REQUEST_CODE_SSO.intValue(), request.requestCode);
        Authorize authorize = Robolectric.buildActivity(Authorize.class, request.intent).setup().get();
        shadowOf(activity).receiveResult(request.intent, shadowOf(authorize).getResultCode(),
                shadowOf(authorize).getResultIntent());
    }

    /** Signs in from LoginActivity with the given service, as the user does. */
    static User signIn(String source) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (source.equals("sina")) {
            login.findViewById(R.id.sina_weibo_login).performClick();
        } else {
            login.findViewById(R.id.tencent_weibo_login).performClick();
            completeTencent(login);
        }
        waitUntil(login::isFinishing);
        return UserManager.getInstance(login).getUser();
    }

    static boolean imageShown(AsyncImageView view) {
        return view.getImageView().getVisibility() == View.VISIBLE
                && view.getImageView().getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void signInWithEitherServiceShowsUserInMenu() {
        for (String source : new String[] {"sina", "tencent"}) {
            signOut();
            User user = signIn(source);
            assertTrue(source, user.isLoggedIn());
            assertEquals(Arrays.asList(source), user.getBoundServices());
            assertTrue(user.getName().startsWith(source + "_"));

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(user.getName(),
                    ((TextView) main.findViewById(R.id.menu_user_name)).getText().toString());
            AsyncImageView avatar = (AsyncImageView) main.findViewById(R.id.menu_avatar_image);
            waitUntil(() -> imageShown(avatar), 50);
        }
    }

    @Test
    public void accountScreenEditsBindsUploadsAndLogsOut() throws Exception {
        User user = signIn("tencent");
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals(user.getName(), activity.nameEdit.getText().toString());
        waitUntil(() -> activity.favoriteCountView.getText().toString().equals("0"), 50);
        waitUntil(() -> imageShown(activity.avatarView), 50);

        Button sina = activity.findViewById(R.id.user_bind_sina_weibo);
        Button tencent = activity.findViewById(R.id.user_bind_tencent_weibo);
        String bind = activity.getString(R.string.user_bind_weibo);
        String unbind = activity.getString(R.string.user_unbind_weibo);
        assertEquals(bind, sina.getText().toString());
        assertEquals(unbind, tencent.getText().toString());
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
        edit.performClick();
        activity.nameEdit.setText("renamed");
        edit.performClick();
        waitUntil(() -> "renamed".equals(UserManager.getInstance(activity).getUser().getName()), 50);
        assertEquals("renamed",
                activity.getDelegate().execute(new GetAccountRequest()).getContent().getName());

        // Change the avatar from the gallery (a file Uri), then from the camera.
        String avatar = UserManager.getInstance(activity).getUser().getAvatarUrl();
        edit.performClick();
        activity.avatarView.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        File file = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        waitUntil(() -> !avatar.equals(UserManager.getInstance(activity).getUser().getAvatarUrl()), 50);
        String picked = UserManager.getInstance(activity).getUser().getAvatarUrl();

        activity.avatarView.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        Bundle extras = new Bundle();
        extras.putParcelable("data", bitmap);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtras(extras));
        waitUntil(() -> !picked.equals(UserManager.getInstance(activity).getUser().getAvatarUrl()), 50);

        // Log out: the user is cleared and the screen closes.
        activity.findViewById(R.id.user_logout).performClick();
        assertNull(UserManager.getInstance(activity).getUser());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void userManagerMergesStoresAndClears() throws Exception {
        UserManager manager = UserManager.getInstance(RuntimeEnvironment.getApplication());
        User user = new com.google.api.client.json.gson.GsonFactory().fromString(
                "{\"name\":\"a\",\"avatar\":\"http://x/a.png\",\"bound_services\":[\"sina\"],"
                        + "\"access_token\":\"t\"}", User.class);
        assertTrue(manager.saveUser(user));
        // A partial update (a name change) keeps the token, avatar and services.
        User update = new User();
        update.setName("b");
        manager.saveUser(update);
        manager.user = null;
        User read = manager.getUser();
        assertEquals("b", read.getName());
        assertEquals("http://x/a.png", read.getAvatarUrl());
        assertEquals("t", read.getAccessToken());
        assertTrue(read.isBindSinaWeibo());
        assertFalse(read.isBindTencentWeibo());
        manager.clearUser();
        assertNull(manager.getUser());
    }

    @Test
    public void authorizationFromEachService() {
        Bundle values = new Bundle();
        values.putString("access_token", "at");
        values.putString("expires_in", "3600");
        values.putString("uid", "42");
        WeiboAuthorization sina = WeiboAuthorization.readFromBundleOfSinaWeibo(values);
        assertEquals(Arrays.asList("sina", "42", "at", null, 3600L), Arrays.asList(sina.getSource(),
                sina.getUserId(), sina.getAccessToken(), sina.getRefreshToken(), sina.getExpiresIn()));

        com.tencent.weibo.sdk.android.component.a.d token = new com.tencent.weibo.sdk.android.component.a.d();
        token.a = "at";
        token.b = 60;
        token.c = "rt";
        token.d = "open";
        WeiboAuthorization tencent = WeiboAuthorization.readFromTokenOfTencentWeibo(token);
        assertEquals(Arrays.asList("tencent", "open", "at", "rt", 60L), Arrays.asList(tencent.getSource(),
                tencent.getUserId(), tencent.getAccessToken(), tencent.getRefreshToken(),
                tencent.getExpiresIn()));
    }
}
