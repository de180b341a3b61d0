/*
 * Adapter for the home grid. Each cell inflates front_item and pairs the icon and the title at the
 * same position, so the two inputs are matched by index. The grid asks getCount for the number of
 * cells and getView for each cell.
 */
package com.landaria.ebooks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Home grid cells: icons.get(i) with titles.get(i). The count follows titles, so an extra icon is
 * not shown.
 */
public class FrontAdapter extends BaseAdapter {
    Context context;
    int[] icons;
    ArrayList<String> titles;
    LayoutInflater inflater;
    public FrontAdapter(Context context, int[] icons, ArrayList<String> titles) {
        this.context = context;
        this.icons = icons;
        this.titles = titles;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.front_item, null);
        ImageView icon = convertView.findViewById(R.id.imageView);
        TextView name = convertView.findViewById(R.id.textViewTitle);
        // icons must hold at least titles.size() entries. A shorter array makes this line throw
        // ArrayIndexOutOfBoundsException for the later cells.
        icon.setImageResource(icons[position]);
        name.setText(titles.get(position));
        return convertView;
    }
}
