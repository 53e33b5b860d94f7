// Stand-in for StickyListHeaders' adapter interface (old ListView-based version): a ListAdapter whose
// rows are grouped into sections, each with a header view.
package com.emilsjolander.components.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

    /** The header view of the section the row at position belongs to. */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /** Rows with the same id share one header. */
    long getHeaderId(int position);
}
