/*
 * A base list adapter. Count, items and ids follow the trades list by position, and getView
 * inflates list_item and fills its title from rowText, which is the one hook subclasses override
 * to change a row's text.
 */
package com.landaria.ebooks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row per trade name. It keeps the caller's list, so names added to it show after
 * notifyDataSetChanged. The ebook and question lists show their rows through it too.
 */
public class TradeListAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> trades;
    LayoutInflater inflater;
    public TradeListAdapter(Context context, ArrayList<String> trades) {
        this.context = context;
        this.trades = trades;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return trades.size();
    }

    @Override
    public Object getItem(int position) {
        return trades.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id changes when rows are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.list_item, null);
        TextView name = convertView.findViewById(R.id.textViewTitle);
        name.setText(rowText(position));
        return convertView;
    }

    /**
     * getView calls this instead of reading trades directly, so a subclass that overrides it
     * changes every row while the count and the layout stay here.
     */
    String rowText(int position) {
        return trades.get(position);
    }
}
