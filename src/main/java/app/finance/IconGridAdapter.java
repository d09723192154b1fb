/*
 * Adapter for a grid of labelled icons. Each cell shows a label from the array and an icon that
 * AppUtils.lookupResourceId picks from that label and from the icon style saved under ICON_INT in
 * the FINANCIAL_CALCULATORS preferences. Cells are recycled through a ViewHolder kept in each
 * view's tag.
 */
package app.finance;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class IconGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private String[] labels;
    private int layoutResId;
    private int iconStyle = 0;
    private int iconPadding = 5;

    public IconGridAdapter(Context context, String[] labels, int layoutResId) {
        inflater = LayoutInflater.from(context);
        this.labels = labels;
        this.layoutResId = layoutResId;
        SharedPreferences prefs = context.getSharedPreferences(
                "FINANCIAL_CALCULATORS", Context.MODE_PRIVATE);
        // The style is read once here, so a changed preference affects only adapters built
        // afterwards.
        iconStyle = prefs.getInt("ICON_INT", 0);
        Resources res = context.getResources();
        float density = res.getDisplayMetrics().density;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the boxed position, not the label.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, null);
            holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.textLabel);
            holder.icon = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        } else {
            // A recycled view already holds its ViewHolder in the tag, so the findViewById lookups
            // are not repeated.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.label.setText(labels[position]);
        holder.icon.setImageResource(AppUtils.lookupResourceId(labels[position], iconStyle));
        if (iconStyle == 0) {
            // Padding applies only for style 0. setPadding takes raw pixels, so iconPadding is 5
            // px on every screen density.
            holder.icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView label;
        ImageView icon;
    }

}
