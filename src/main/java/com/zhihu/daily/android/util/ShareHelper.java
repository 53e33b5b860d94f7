/*
 * Runs the share flow for a news item. share builds a fresh image loader in the static
 * imageDownloader, wraps the news in a Sharing, lists the apps that accept ACTION_SEND and shows
 * them in a dialog. ShareTargetClickListener handles a tap. Apps in fullContentPackages are sent
 * text at once. Other apps first wait for the article image, which ShareImageCallback passes on.
 * Both paths end in shareToApp, which sends an explicit intent to the chosen activity. The click
 * and callback classes read imageDownloader, so share must have run first.
 */
package com.zhihu.daily.android.util;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import com.zhihu.android.base.image.loader.ImageLoader;
import com.zhihu.android.base.bitmap.cache.ImageRequest;
import com.zhihu.daily.android.ShareAppAdapter;
import com.zhihu.daily.android.analytics.Analytics;
import com.zhihu.daily.android.model.AppInfo;
import com.zhihu.daily.android.model.News;
import com.zhihu.daily.android.model.Sharing;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.holoeverywhere.app.AlertDialog;

public final class ShareHelper {

    /**
     * Nothing reads this set.
     */
    private static final HashSet<String> shareTargetPackages = new HashSet<String>();
    /**
     * Package-private so that ShareTargetClickListener can check it. Apps listed here get the full
     * text, and no image is downloaded for them.
     */
    final static HashSet<String> fullContentPackages = new HashSet<String>();
    /**
     * Nothing reads this set.
     */
    private final static HashSet<String> imageShareTargets = new HashSet<String>();

    static {
        shareTargetPackages.add("com.qzone");
        shareTargetPackages.add("com.sina.weibo");
        shareTargetPackages.add("com.sina.weibotab");
        shareTargetPackages.add("com.facebook.katana");
        shareTargetPackages.add("com.google.android.apps.plus");
        shareTargetPackages.add("com.twitter.android");
        shareTargetPackages.add("com.tencent.WBlog");
        shareTargetPackages.add("com.tencent.microblog");

        fullContentPackages.add("com.google.android.apps.docs"); // Google Drive
        fullContentPackages.add("com.google.android.keep"); // Google Keep
        fullContentPackages.add("com.evernote"); // Evernote
        fullContentPackages.add("com.evernote.world");
        fullContentPackages.add("com.dropbox.android"); // Dropbox
        fullContentPackages.add("com.pocket.cn");
        fullContentPackages.add("com.pocket");

        imageShareTargets.add("com.google.android.apps.plus");
        imageShareTargets.add("com.facebook.katana");
    }

    /**
     * Replaced on every share call and read by ShareTargetClickListener and ShareImageCallback, so
     * the loader a click uses is the one from the latest share.
     */
    static ImageLoader imageDownloader;

    public static void share(final FragmentActivity activity, final News news) {
        final ImageRequest request = new ImageRequest(activity, "image/content");
        // 限制大小为 100M
        request.diskCacheSize = 100 * 1024 * 1024;

        // 初始化 ImageLoader
        imageDownloader = new ImageLoader(activity);
        // The cache is registered with the activity's fragment manager. ShareImageCallback closes
        // it once the image has arrived.
        imageDownloader.addImageCache(activity.getSupportFragmentManager(), request);

        final Sharing sharing = new Sharing(news);
        List<AppInfo> targets = new ArrayList<AppInfo>();

        // Get the PackageManager
        final PackageManager packageManager = activity.getPackageManager();

        // Query for the ShareTargets
        final List<ResolveInfo> shareTargets = ShareTargetQuery.queryShareTargets(activity);

        // queryShareTargets as shown always returns a list, possibly empty, and an empty list
        // gives an empty dialog.
        if (shareTargets != null) {
            for (ResolveInfo info : shareTargets) {
                final AppInfo target = new AppInfo();

                // Get the package name
                target.setPackageName(info.activityInfo.packageName);

                // Get the class name
                target.setLaunchClassName(info.activityInfo.name);

                // Get the title
                target.setName(info.loadLabel(packageManager).toString());

                // Get the icon
                target.setIcon(info.loadIcon(packageManager));

                // Targets keep the query's order. The click listener uses the dialog row index to
                // pick from this same list, so the adapter and listener must share it unchanged.
                targets.add(target);
            }
        } else {
            targets = null;
        }

        final ShareAppAdapter adapter = new ShareAppAdapter(activity, targets);
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setAdapter(adapter, new ShareTargetClickListener(targets, activity, sharing));
        builder.show();

        // The analytics label comes from the news item, so tracking is skipped when it is null.
        if (news != null) {
            // Analytics
            Analytics.trackEvent(activity, "User Behavior", "Share", news.getAnalyticsLabel(), -1L);
        }
    }

    /**
     * Sends the sharing to one chosen activity, with text, subject and, when a drawable is given,
     * the image. It logs an analytics event and then starts the activity.
     */
    public static void shareToApp(final FragmentActivity activity, final AppInfo targetApp,
                                  final Sharing sharing, final Drawable drawable) {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.setComponent(new ComponentName(targetApp.getPackageName(),
                targetApp.getLaunchClassName()));

        String targetPackage = targetApp.getPackageName();
        // For example, com.evernote gets the full content, while com.sina.weibo, which is not in
        // the set, gets the shorter content. A non-null body then gets a space and the sharing URI
        // appended. A null body is sent as null, with no URI.
        String content = fullContentPackages.contains(targetPackage) ? sharing
                .getFullContent() : sharing.getContent();
        if (content != null) {
            content += " " + sharing.getUri().toString();
        }

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, sharing.getTitle());
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        // The activity is started with FLAG_ACTIVITY_NEW_TASK, so it opens in its own task.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (drawable != null) {
            Bitmap bitmap;

            // A BitmapDrawable already holds a bitmap. Any other drawable is drawn onto a new
            // ARGB_8888 bitmap of its intrinsic size.
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                int width = drawable.getIntrinsicWidth();
                // A drawable without an intrinsic size reports -1, and createBitmap rejects sizes
                // of zero or less. Each side is therefore raised to at least 1, so a sizeless
                // drawable becomes a 1x1 bitmap.
                width = width > 0 ? width : 1;
                int height = drawable.getIntrinsicHeight();
                height = height > 0 ? height : 1;

                bitmap = Bitmap.createBitmap(width, height,
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // insertImage saves the bitmap to the shared media store under the title Share and
            // returns a content URI string, or null if it fails. A null path leaves the stream
            // extra null.
            String path = MediaStore.Images.Media.insertImage(
                    activity.getContentResolver(), bitmap, "Share", null);
            shareIntent
                    .putExtra(Intent.EXTRA_STREAM,
                            path == null ? null : Uri.parse(path));
        }

        // Analytics
        Analytics.trackEvent(activity, "User Behavior",
                "ShareTo", targetApp.getName(), -1L);

        // Called last, after the analytics event and all the extras are set.
        activity.startActivity(shareIntent);
    }
}
