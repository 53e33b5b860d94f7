// Stand-in for StickyListHeaders' list view (old ListView-based version): a ListView that shows each
// section's header above the section's first row (it wraps the adapter; row positions, item ids, view
// types and clicks stay the adapter's) and draws the header of the first visible row's section pinned
// at its top.
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class StickyListHeadersListView extends ListView {

    private StickyListHeadersAdapter stickyAdapter;
    private View header;
    private boolean drawingListUnderStickyHeader = true;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        stickyAdapter = adapter instanceof StickyListHeadersAdapter
                ? (StickyListHeadersAdapter) adapter : null;
        super.setAdapter(stickyAdapter != null ? new SectionAdapter(stickyAdapter) : adapter);
    }

    /** When false, the rows are not drawn behind the sticky header. */
    public void setDrawingListUnderStickyHeader(boolean drawingListUnderStickyHeader) {
        this.drawingListUnderStickyHeader = drawingListUnderStickyHeader;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        View sticky = stickyHeader();
        if (sticky == null) {
            super.dispatchDraw(canvas);
            return;
        }
        int top = getPaddingTop();
        if (drawingListUnderStickyHeader) {
            super.dispatchDraw(canvas);
        } else {
            canvas.save();
            canvas.clipRect(0, top + sticky.getHeight(), getWidth(), getHeight());
            super.dispatchDraw(canvas);
            canvas.restore();
        }
        // The sticky header is always drawn flush at the top padding; the library also pushes it
        // up as the next section's header scrolls against it, which this stub leaves out.
        canvas.save();
        canvas.translate(getPaddingLeft(), top);
        sticky.draw(canvas);
        canvas.restore();
    }

    /**
     * The header of the first visible adapter row, measured and laid out to the list's width; null
     * while a list header view (or nothing) is at the top.
     */
    private View stickyHeader() {
        if (stickyAdapter == null) {
            return null;
        }
        int position = getFirstVisiblePosition() - getHeaderViewsCount();
        if (position < 0 || position >= stickyAdapter.getCount()) {
            return null;
        }
        header = stickyAdapter.getHeaderView(position, header, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams params = header.getLayoutParams();
        int heightSpec = params != null && params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        header.layout(0, 0, width, header.getMeasuredHeight());
        return header;
    }

    /** A row wrapped with its section's header on top; the header is hidden when the row has none. */
    private static class SectionRow extends LinearLayout {
        View header;
        View item;

        SectionRow(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        void show(View newHeader, View newItem) {
            if (newHeader != null && newHeader != header) {
                if (header != null) {
                    removeView(header);
                }
                header = newHeader;
                addView(header, 0);
            }
            if (header != null) {
                header.setVisibility(newHeader != null ? VISIBLE : GONE);
            }
            if (newItem != item) {
                if (item != null) {
                    removeView(item);
                }
                item = newItem;
                addView(item);
            }
        }
    }

    /** Hands on to the app's adapter, wrapping each row that starts a section with the header. */
    private class SectionAdapter implements WrapperListAdapter {
        private final StickyListHeadersAdapter adapter;

        SectionAdapter(StickyListHeadersAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SectionRow row = convertView instanceof SectionRow
                    ? (SectionRow) convertView : new SectionRow(getContext());
            View item = adapter.getView(position, row.item, parent);
            View header = position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1)
                    ? adapter.getHeaderView(position, row.header, parent) : null;
            row.show(header, item);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
