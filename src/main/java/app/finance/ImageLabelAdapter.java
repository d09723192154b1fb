/*
 * Adapter that shows labels[i] beside icons[i] in rows inflated from create_flow_item, reusing
 * rows through a ViewHolder stored in each view's tag.
 */
package app.finance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageLabelAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private String[] labels;
    private int[] icons;

    public ImageLabelAdapter(Context context, int[] icons, String[] labels) {
        inflater = LayoutInflater.from(context);
        this.icons = icons;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        // The count comes from labels alone, so icons must be at least as long, or getView throws
        // ArrayIndexOutOfBoundsException for the extra positions.
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId both return the position, so they carry no data of their own.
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
            convertView = inflater.inflate(R.layout.create_flow_item, null);
            // New rows have their child views looked up once and cached in the holder.
            holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.textLabel);
            holder.icon = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.label.setText(labels[position]);
        holder.icon.setImageResource(icons[position]);
        return convertView;
    }

    static class ViewHolder {
        TextView label;
        ImageView icon;
    }
}
