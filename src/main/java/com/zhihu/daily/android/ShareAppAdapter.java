/*
 * Fills a list with one row per app, showing each app's name and icon from its AppInfo. getView
 * inflates the share_list_item layout only when no recycled view is given and keeps the row's icon
 * and text views in a ShareViewHolder tag, so a recycled row is refilled without looking its views
 * up again.
 */
package com.zhihu.daily.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhihu.daily.android.model.AppInfo;
import com.zhihu.daily.one.android.R;

import java.util.List;

import org.holoeverywhere.widget.ArrayAdapter;

public final class ShareAppAdapter extends ArrayAdapter<AppInfo> {

    private List<AppInfo> apps;
    private int itemLayout = R.layout.share_list_item;
    private Context context;

    public ShareAppAdapter(final Context context, final List<AppInfo> apps) {
        super(context, R.layout.share_list_item, apps);
        this.context = context;
        this.apps = apps;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ShareViewHolder holder;
        View itemView;
        if (convertView == null) {
            // Inflated with a null parent, so the layout parameters on the row's root in the XML
            // are not applied.
            itemView = inflater.inflate(itemLayout, null);
            holder = new ShareViewHolder();
            holder.icon = (ImageView) itemView.findViewById(R.id.app_icon);
            holder.name = (TextView) itemView.findViewById(R.id.app_name);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            // A recycled view must carry the holder set above, so only rows made by this adapter
            // can be passed back in.
            holder = (ShareViewHolder) itemView.getTag();
        }

        final AppInfo app = this.apps.get(position);
        holder.name.setText(app.getName());
        holder.icon.setImageDrawable(app.getIcon());

        return itemView;
    }
}
