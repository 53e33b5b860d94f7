/*
 * Profile screen for the signed-in user: it shows name, avatar, favorite count and the binding
 * state of the Sina and Tencent Weibo buttons, and lets the user edit nickname and avatar, bind or
 * unbind either account, open favorites and log out. onCreate fills the views from the user cached
 * in UserManager and starts UserRefreshTask, and onResume refreshes the favorite count each time
 * the screen comes back. Binding ends either in onAuthorized or in onActivityResult, both of which
 * save a WeiboAuthorization before starting WeiboBindTask. A picked avatar comes back through
 * onActivityResult, is compressed to PNG and handed to AvatarUploadTask. The editing flag gates
 * the avatar chooser and switches the edit button between edit and save.
 */
package com.zhihu.daily.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.weibo.sdk.android.a.a.c;
import com.zhihu.android.model.BaseModel;
import com.zhihu.android.base.image.loader.ImageLoader;
import com.zhihu.android.base.bitmap.cache.ImageRequest;
import com.zhihu.android.base.image.process.ImageSize;
import com.zhihu.android.base.util.DisplayUtils;
import com.zhihu.android.base.widget.AsyncImageView;
import com.zhihu.daily.android.auth.UserManager;
import com.zhihu.daily.android.auth.WeiboAuthHelper;
import com.zhihu.daily.android.model.User;
import com.zhihu.daily.android.model.WeiboAuthorization;
import com.zhihu.daily.one.android.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class UserActivity extends BaseActivity implements View.OnClickListener, WeiboAuthCallback {

  EditText nameEdit;
  AsyncImageView avatarView;

  private View logoutView;
  private Button sinaWeiboButton;
  private Button tencentWeiboButton;

  private View favoriteView;
  TextView favoriteCountView;
  private Button editButton;

  /**
   * False at start; toggled by the edit button, and while it is true a tap on the avatar opens the
   * chooser.
   */
  private boolean editing;

  ImageLoader imageLoader;
  /**
   * Holds the content URI of the last picture chosen from storage.
   */
  Uri imageUri;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user);

    ImageRequest imageRequest = new ImageRequest(this, "image/content");
    // 100MiB
    imageRequest.diskCacheSize = 100 * 1024 * 1024;
    imageLoader = new ImageLoader(this);
    imageLoader.addImageCache(getSupportFragmentManager(), imageRequest);
    // Avatars are loaded at a 90 dp square converted to pixels.
    int size = DisplayUtils.dpToPx(this, 90);
    imageLoader.setImageSize(new ImageSize(size, size));

    User user = UserManager.getInstance(this).getUser();

    nameEdit = (EditText) findViewById(R.id.user_name);
    // The name is only filled in when the cached user has one; otherwise the field keeps its
    // layout default.
    if (user != null && user.getName() != null) {
      nameEdit.setText(user.getName());
    }
    avatarView = (AsyncImageView) findViewById(R.id.user_avatar_image);
    avatarView.setOnClickListener(this);
    // The placeholder stays in place when there is no avatar URL to load.
    avatarView.setLoadingImage(R.drawable.account_avatar);
    String avatarUrl = user.getAvatarUrl();
    if (avatarUrl != null && avatarUrl.length() > 0) {
      imageLoader.loadImage(avatarUrl, avatarView);
    }

    logoutView = findViewById(R.id.user_logout);
    logoutView.setOnClickListener(this);

    sinaWeiboButton = (Button) findViewById(R.id.user_bind_sina_weibo);
    sinaWeiboButton.setOnClickListener(this);
    refreshSinaWeiboButton();

    tencentWeiboButton = (Button) findViewById(R.id.user_bind_tencent_weibo);
    tencentWeiboButton.setOnClickListener(this);
    refreshTencentWeiboButton();

    favoriteView = findViewById(R.id.user_favorite);
    favoriteView.setOnClickListener(this);
    favoriteCountView = (TextView) findViewById(R.id.user_favorite_count);

    editButton = (Button) findViewById(R.id.user_edit);
    editButton.setOnClickListener(this);

    new UserRefreshTask(this).execute(new String[0]);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    Bitmap bm = null;
    // Checked in this order: the SSO request code, then any code other than 1 and 2 when an auth
    // client exists, and only then the avatar results carried in data.
    if (requestCode == WeiboAuthHelper.REQUEST_CODE_SSO) {

      // 处理微博SSO授权
      String accessToken = c.a(UserActivity.this, "ACCESS_TOKEN"); // 微博ACCESS_TOKEN
      // A missing or empty token means no SSO authorization was stored, and nothing is bound.
      if (accessToken != null && accessToken.length() > 0) {
        com.tencent.weibo.sdk.android.component.a.d tencentWeiboAuthorization =
            new com.tencent.weibo.sdk.android.component.a.d();
        tencentWeiboAuthorization.a = accessToken;

        // 获取其它信息
        tencentWeiboAuthorization.c = c.a(UserActivity.this, "REFRESH_TOKEN");
        tencentWeiboAuthorization.d = c.a(UserActivity.this, "OPEN_ID");
        // Long.parseLong throws NumberFormatException if the stored expiry is missing or not a
        // number.
        tencentWeiboAuthorization.b = Long.parseLong(c.a(UserActivity.this, "EXPIRES_IN"));

        // The authorization is saved before WeiboBindTask starts, so it is stored whatever the
        // task's outcome.
        WeiboAuthorization weiboAuthorization =
            WeiboAuthorization.readFromTokenOfTencentWeibo(tencentWeiboAuthorization);
        // 保存weiboAuthorization
        weiboAuthorization.save();

        new WeiboBindTask(this).execute(new WeiboAuthorization[]{weiboAuthorization});
      }
    } else if (WeiboAuthHelper.authClient != null && requestCode != 1 && requestCode != 2) {
      WeiboAuthHelper.authClient.a(requestCode, resultCode, data);
    } else if (data != null) {
      // Code 2 carries a content URI; any other code reaching here is read as a Bitmap in the
      // "data" extra.
      if (requestCode == 2) {
        imageUri = data.getData();
        String path = null;
        // The DATA column gives a file path; when the query returns no cursor or a null path, the
        // URI's own path is used instead.
        Cursor cursor = managedQuery(imageUri, new String[] {MediaStore.Images.Media.DATA}, null,
            null, null);
        if (cursor == null) {
          path = null;
        } else {
          int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
          cursor.moveToFirst();
          path = cursor.getString(index);
        }
        if (path == null) {
          path = imageUri.getPath();
        }
        if (path != null) {
          bm = BitmapFactory.decodeFile(path);
        }
      } else {
        bm = (Bitmap) data.getExtras().get("data");
      }
      // no usable image was picked or decoded
      if (bm != null) {
        // The quality argument is ignored for PNG, which is lossless; the whole image is held in
        // memory as bytes for the upload.
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        InputStream stream = new ByteArrayInputStream(bStream.toByteArray());
        new AvatarUploadTask(this).execute(new InputStream[]{stream});
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, so coming back from FavoritesActivity shows the current count.
    new FavoriteCountTask(this).execute();
    com.e.a.a_2.b(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    com.e.a.a_2.a(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (imageLoader != null) {
      imageLoader.closeCache();
    }
  }

  @Override
  public void onClick(View v) {
    // Read on every click so the bind cases see the current binding flags.
    User user = UserManager.getInstance(this).getUser();
    switch (v.getId()) {
      case R.id.user_logout:
        // The local user is cleared and the screen closed right away, without waiting for
        // LogoutTask to finish.
        new LogoutTask(this).execute();
        UserManager.getInstance(this).clearUser();
        finish();
        break;
      case R.id.user_favorite:
        startActivity(new Intent(this, FavoritesActivity.class));
        break;
      case R.id.user_bind_sina_weibo:
        // When already bound, the button unbinds through WeiboUnbindTask; otherwise Sina uses
        // reauthorize and Tencent uses authorize.
        if (user.isBindSinaWeibo()) {
          new WeiboUnbindTask(this).execute(new String[]{"sina"});
        } else {
          WeiboAuthHelper.getInstance(this).reauthorize(new WeiboAuthForwarder(this));
        }
        break;
      case R.id.user_bind_tencent_weibo:
        if (user.isBindTencentWeibo()) {
          new WeiboUnbindTask(this).execute(new String[]{"tencent"});
        } else {
          WeiboAuthHelper.getInstance(this).authorize(new WeiboAuthForwarder(this));
        }
        break;
      case R.id.user_edit:
        // The first press unlocks name and avatar; the second locks them again and sends the name
        // as typed.
        editing = !editing;
        if (editing) {
          editButton.setText(R.string.user_edit_save);
          nameEdit.setEnabled(true);
          nameEdit.requestFocus();
          avatarView.setClickable(true);
        } else {
          editButton.setText(R.string.user_edit);
          nameEdit.setEnabled(false);
          nameEdit.clearFocus();
          avatarView.setClickable(false);
          new NicknameUpdateTask(this).execute(new String[]{nameEdit.getText().toString()});
        }
        break;
      case R.id.user_avatar_image:
        if (editing) {
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          // The chooser lists camera first and storage second; AvatarDialogListener receives the
          // picked position.
          String[] avatarOptions = {
              getString(R.string.user_choose_from_camera),
              getString(R.string.user_choose_from_sdcard)};
          ArrayAdapter<String> adapter =
              new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, avatarOptions);
          builder.setAdapter(adapter, new AvatarDialogListener(this));
          builder.create().show();
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected final void handleEvent(BaseModel event) {}

  @Override
  public final void onAuthorized(WeiboAuthorization authorization) {
    // The client is built from the token and the expiry as a string; the token is stored, the
    // authorization saved and the bind started only when ssoClient.a() returns true.
    WeiboAuthHelper.ssoClient =
        new com.f.a.a.a_2(authorization.getAccessToken(), String.valueOf(authorization
            .getExpiresIn()));
    if (WeiboAuthHelper.ssoClient.a()) {
      // 保存token
      com.f.a.a.a.a_2.a(this, WeiboAuthHelper.ssoClient);
      // 保存weiboAuthorization
      authorization.save();

      // 登陆
      new WeiboBindTask(this).execute(new WeiboAuthorization[]{authorization});
    }
  }

  @Override
  public final void onError(String message) {
    // A null message shows no toast.
    if (null != message) {
      Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public final void onCancel() {
    // Shows the literal text "onCancel".
    Toast.makeText(getApplicationContext(), "onCancel", Toast.LENGTH_LONG).show();
  }

  /**
   * Sets label and color from the current user's Sina binding; needs a cached user, since
   * getUser() is dereferenced without a check.
   */
  final void refreshSinaWeiboButton() {
    if (UserManager.getInstance(this).getUser().isBindSinaWeibo()) {
      sinaWeiboButton.setText(R.string.user_unbind_weibo);
      sinaWeiboButton.setTextColor(getResources().getColor(R.color.user_weibo_unbind));
    } else {
      sinaWeiboButton.setText(R.string.user_bind_weibo);
      sinaWeiboButton.setTextColor(getResources().getColor(R.color.user_button_text));
    }
  }

  /**
   * Same as refreshSinaWeiboButton, for the Tencent binding.
   */
  final void refreshTencentWeiboButton() {
    if (UserManager.getInstance(this).getUser().isBindTencentWeibo()) {
      tencentWeiboButton.setText(R.string.user_unbind_weibo);
      tencentWeiboButton.setTextColor(getResources().getColor(R.color.user_weibo_unbind));
    } else {
      tencentWeiboButton.setText(R.string.user_bind_weibo);
      tencentWeiboButton.setTextColor(getResources().getColor(R.color.user_button_text));
    }
  }
}
