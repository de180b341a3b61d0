package com.landaria.ebooks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row per title. Ebook reads the url for a tapped row from its own list.
 */
public class EbookListAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> titles;
    LayoutInflater inflter;
    public EbookListAdapter(Context context, ArrayList<String> urls, ArrayList<String> titles) {
        this.context = context;
        this.titles = titles;
        inflter = (LayoutInflater.from(context));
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
        convertView = inflter.inflate(R.layout.list_item, null);
        TextView name = (TextView) convertView.findViewById(R.id.textViewTitle);
        name.setText(titles.get(position));
        return convertView;
    }
}
