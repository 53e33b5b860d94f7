/*
 * Builds the text, links and image for sharing a News story; every value is set once in the
 * constructor and only read afterwards.
 */
package com.zhihu.daily.android.model;

import android.net.Uri;
import android.text.Html;

public class Sharing {

    private String title;
    private String content;
    private String fullContent;
    private Uri uri;
    private Uri imageUri;

    public Sharing(News news) {

        // A null news leaves every field null, though getFullContent still returns an empty
        // string.
        if (news != null) {

            title = news.getTitle();
            content = news.getTitle() + "（分享自 @示例应用）";
            fullContent = news.getBody();
            String urlString = news.getShareUrl();
            if (urlString != null && urlString.length() > 0) {
                uri = Uri.parse(urlString);
                // Adds utm_campaign=in_app_share and utm_medium=Android as query parameters and
                // keeps any parameters the share URL already has.
                uri = uri.buildUpon().appendQueryParameter("utm_campaign", "in_app_share")
                        .appendQueryParameter("utm_medium", "Android").build();
            }
            urlString = news.getThumbnailUrl();
            if (urlString != null && urlString.length() > 0) {
                imageUri = Uri.parse(urlString);
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getFullContent() {
        // Html.fromHtml turns the HTML body into plain text without its tags.
        return fullContent == null ? "" : Html.fromHtml(fullContent).toString();
    }

    public Uri getUri() {
        return uri;
    }

    public Uri getImageUri() {
        return imageUri;
    }

}
