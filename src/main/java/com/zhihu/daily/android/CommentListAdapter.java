/*
 * Feeds a sticky-header comment list with two sections: hottest comments first, then latest.
 * setComments flattens both lists into allComments, so a position below hottestComments.size() is
 * a hottest comment and any other position is a latest one. getHeaderId and getHeaderView both use
 * that boundary to group rows and title headers. Rows are rebound through CommentItemHolder, and
 * avatars load through an ImageLoader backed by a disk cache, which getImageLoader exposes.
 */
package com.zhihu.daily.android;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.zhihu.android.base.bitmap.cache.ImageRequest;
import com.zhihu.android.base.image.loader.ImageLoader;
import com.zhihu.android.base.widget.AsyncImageView;
import com.zhihu.daily.android.model.Comment;
import com.zhihu.daily.android.model.Comments;
import com.zhihu.daily.one.android.R;

import java.util.ArrayList;
import java.util.List;

public final class CommentListAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {

    private FragmentActivity activity;
    private List<Comment> hottestComments;
    private List<Comment> latestComments;
    /**
     * Concatenation of hottestComments followed by latestComments; every position-based method
     * indexes into this list.
     */
    private List<Comment> allComments;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public CommentListAdapter(FragmentActivity activity) {
        this.activity = activity;
        this.latestComments = new ArrayList<Comment>();
        this.hottestComments = new ArrayList<Comment>();
        this.allComments = new ArrayList<Comment>();
        this.inflater = LayoutInflater.from(activity);

        ImageRequest imageRequest = new ImageRequest(activity, "image/content");
        // 100 * 1024 * 1024 = 104,857,600 bytes of disk cache for the loaded images.
        imageRequest.diskCacheSize = 100 * 1024 * 1024;
        imageLoader = new ImageLoader(activity);
        imageLoader.addImageCache(activity.getSupportFragmentManager(), imageRequest);
    }

    /**
     * allComments is rebuilt as a new list on each call, so it reflects the two lists only as they
     * are now; callers must call this again after changing them, as CommentListLoadTask does. Only
     * hottest comments get a type set here; latest ones keep whatever type they already have.
     */
    public final void setComments(Comments comments) {
        allComments = new ArrayList<Comment>();
        hottestComments = comments.getHottest();
        for (Comment comment : hottestComments) {
            comment.setType(Comment.COMMENT_TYPE_HOTTEST);
        }
        latestComments = comments.getLatest();

        allComments.addAll(hottestComments);
        allComments.addAll(latestComments);
    }

    @Override
    public final int getCount() {
        return allComments.size();
    }

    @Override
    public final Object getItem(int position) {
        return allComments.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are plain positions, so they shift whenever setComments changes the lists.
        return position;
    }

    /**
     * Reuses the row's CommentItemHolder when a recycled row is passed in. Every field, including
     * the like icon chosen by isVoted, is set on each call because a recycled row still shows the
     * previous comment's values.
     */
    public final View getView(int position, View row, ViewGroup parent) {
        CommentItemHolder holder;
        Comment comment = allComments.get(position);
        if (row == null) {
            row = inflater.inflate(R.layout.activity_comment_list_item, parent, false);
            holder = new CommentItemHolder();
            holder.contentView = (TextView) row.findViewById(R.id.comment_item_content);
            holder.authorView = (TextView) row.findViewById(R.id.comment_item_author);
            holder.timeView = (TextView) row.findViewById(R.id.comment_item_time);
            holder.likeCountView = (TextView) row.findViewById(R.id.comment_item_like_count);
            holder.avatarView = (AsyncImageView) row.findViewById(R.id.comment_item_avatar);
            holder.likeImageView = (ImageView) row.findViewById(R.id.comment_item_like_image);
            row.setTag(holder);
        } else {
            holder = (CommentItemHolder) row.getTag();
        }
        holder.contentView.setText(comment.getContent());
        holder.authorView.setText(comment.getAuthorName());
        holder.timeView.setText(comment.getTimeString());
        holder.likeCountView.setText(String.valueOf(comment.getLikeCount()));
        if (comment.isVoted()) {
            holder.likeImageView.setImageResource(R.drawable.comment_voted);
        } else {
            holder.likeImageView.setImageResource(R.drawable.comment_vote);
        }

        imageLoader.loadImage(comment.getAvatarUrl(), holder.avatarView);

        return row;
    }

    // sticky list view header
    public final View getHeaderView(int position, View row, ViewGroup parent) {
        CommentHeaderHolder holder;
        if (row == null) {
            row = inflater.inflate(R.layout.activity_comment_list_header, parent, false);
            holder = new CommentHeaderHolder();
            holder.titleView = (TextView) row.findViewById(R.id.comment_list_header);
            row.setTag(holder);
        } else {
            holder = (CommentHeaderHolder) row.getTag();
        }
        // The title follows the section of the row (see getHeaderId): the sticky header asks for
        // the first visible row, which may be any row of the hottest block.
        if (position >= hottestComments.size()) {
            holder.titleView.setText(R.string.comment_latest);
        } else {
            holder.titleView.setText(R.string.comment_hottest);
        }
        return row;
    }

    @Override
    public final long getHeaderId(int position) {
        if (position < hottestComments.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public final int getPositionForSection(int section) {
        return section;
    }

    @Override
    public final int getSectionForPosition(int position) {
        return position;
    }

    @Override
    public final Object[] getSections() {
        return null;
    }

    public final ImageLoader getImageLoader() {
        return imageLoader;
    }

}
