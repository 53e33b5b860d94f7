/*
 * Lists the comments on a news item and lets a logged-in user delete their own comment or like or
 * unlike another's. onCreate decodes optional News and NewsInfo JSON from the intent extras, binds
 * CommentListAdapter to the list and sets the title from the comment count. Every onResume starts
 * a CommentListLoadTask with true, and stopping a scroll at the end of the list starts one with
 * false. onScroll keeps atBottom current for onScrollStateChanged to read.
 */
package com.zhihu.daily.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zhihu.android.model.BaseModel;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.daily.android.auth.UserManager;
import com.zhihu.daily.android.model.Comment;
import com.zhihu.daily.android.model.Comments;
import com.zhihu.daily.android.model.News;
import com.zhihu.daily.android.model.NewsInfo;
import com.zhihu.daily.one.android.R;

import java.io.IOException;

public class CommentActivity extends BaseActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {

    News news;
    private NewsInfo newsInfo;
    private View composeButton;
    CommentListAdapter adapter;

    private ListView listView;

    View emptyView;

    Comments comments;

    private TextView titleView;

    private boolean atBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        String newsJson = getIntent().getExtras().getString("news");
        // Each extra is optional; when a key is missing or its JSON fails to parse, the field
        // stays null.
        if (newsJson != null) {
            try {
                news = new com.google.api.client.json.gson.GsonFactory().fromString(newsJson, News.class);
            } catch (IOException e) {
                Logger.log(e);
            }
        }
        String newsInfoJson = getIntent().getExtras().getString("newsInfo");
        if (newsInfoJson != null) {
            try {
                newsInfo = new com.google.api.client.json.gson.GsonFactory().fromString(newsInfoJson, NewsInfo.class);
            } catch (IOException e) {
                Logger.log(e);
            }
        }
        composeButton = findViewById(R.id.comment_compose_button);
        composeButton.setOnClickListener(new ComposeClickListener(this));

        emptyView = findViewById(R.id.comment_empty);

        adapter = new CommentListAdapter(this);
        listView = (ListView) findViewById(R.id.comment_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        titleView = (TextView) findViewById(R.id.comment_title);
        // The title is formatted with the comment count only when newsInfo was decoded; otherwise
        // the layout's own text stays.
        if (newsInfo != null) {
            titleView.setText(getString(R.string.comment_title, newsInfo.getComments()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list reloads on return from login or from composing.
        new CommentListLoadTask(this).execute(new Boolean[]{true});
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
        // The adapter may not have created an image loader yet, so its cache is closed only when
        // one exists.
        if (adapter.getImageLoader() != null) {
            adapter.getImageLoader().closeCache();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Logged-out users are sent to login instead of the dialog below.
        if (UserManager.getInstance(this).getUser() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        // The adapter must return Comment objects for its positions.
        Comment comment = (Comment) parent.getAdapter().getItem(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Exactly one action is offered: delete for the user's own comment, otherwise unlike if
        // already voted, or like if not.
        if (comment.isOwn()) {
            builder.setItems(new String[]{getString(R.string.comment_delete)}, new CommentDeleteListener(this, comment));
        } else {
            if (comment.isVoted()) {
                builder.setItems(new String[]{getString(R.string.comment_like_cancel)}, new CommentUnlikeListener(this,
                        comment));
            } else {
                builder.setItems(new String[]{getString(R.string.comment_like)}, new CommentLikeListener(this,
                        comment));
            }
        }
        builder.show();
    }

    @Override
    protected final void handleEvent(BaseModel event) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load the next page once scrolling stops at the end of the list
        if (scrollState == SCROLL_STATE_IDLE && atBottom) {
            new CommentListLoadTask(this).execute(new Boolean[]{false});
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last item is visible, e.g. first 15 plus 5 visible equals 20 total; an
        // empty list also counts, because 0 + 0 equals 0.
        atBottom = firstVisibleItem + visibleItemCount == totalItemCount;
    }
}
