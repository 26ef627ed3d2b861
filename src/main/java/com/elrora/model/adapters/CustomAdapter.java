/*
 * Shows two parallel string arrays as list rows, one row per index, through a BaseAdapter.
 * getCount takes its size from the name array only, so status must be at least as long as name or
 * getView throws on the extra indices. Each getView call inflates a new row and ignores the view
 * passed in for reuse. It then writes name[i] into the title view and status[i] into the detail
 * view.
 */
package com.elrora.model.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrora.R;

public class CustomAdapter extends BaseAdapter {

    String[] name;
    String[] status;
    Context context;

    public CustomAdapter(Context applicationContext, String[] names, String[] status) {
        this.name = names;
        context = applicationContext;
        this.status = status;
    }

    @Override
    public int getCount() {
        return name.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself as a boxed Integer, not the row's strings; getItemId
        // likewise returns the position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Holder holder = new Holder();
        View rowView;

        rowView = inflater.inflate(R.layout.abd_info_custom_layout_list, null);

        holder.name = rowView.findViewById(R.id.tv_title);
        holder.status = rowView.findViewById(R.id.tv_detail);

        holder.name.setText(name[i]);
        holder.status.setText(status[i]);

        return rowView;
    }

    /**
     * Holds the two TextViews only for the length of one getView call, because it is never
     * attached to the row as a tag.
     */
    public class Holder {
        TextView name;
        TextView status;
    }
}
