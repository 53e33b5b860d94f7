/*
 * Screen for writing a comment on a news item. onCreate decodes an optional News JSON extra,
 * leaving news null when it is missing or fails to parse. It finds the editor and wires the done
 * button to a SubmitClickListener that receives this activity, through which the package-private
 * editor and news fields can be reached. Lifecycle events are passed to a_2, and handleEvent
 * ignores every event.
 */
package com.zhihu.daily.android;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.zhihu.android.model.BaseModel;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.daily.android.model.News;
import com.zhihu.daily.one.android.R;

import java.io.IOException;

public class CommentComposeActivity extends BaseActivity {

    News news;

    private Button doneButton;

    EditText editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_compose);
        String newsJson = getIntent().getExtras().getString("news");
        if (newsJson != null) {
            try {
                news = new com.google.api.client.json.gson.GsonFactory().fromString(newsJson, News.class);
            } catch (IOException e) {
                Logger.log(e);
            }
        }

        editor = (EditText) findViewById(R.id.comment_compose_editor);
        doneButton = (Button) findViewById(R.id.comment_compose_done_button);
        doneButton.setOnClickListener(new SubmitClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.e.a.a_2.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.e.a.a_2.a(this);
    }

    @Override
    protected final void handleEvent(BaseModel event) {
    }

}
