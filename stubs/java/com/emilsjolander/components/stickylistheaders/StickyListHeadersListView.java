// Stand-in for StickyListHeaders' list view (old ListView-based version): a ListView that draws the
// header of the first visible row's section at its top.
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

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
        super.setAdapter(adapter);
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
}
