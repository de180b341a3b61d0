/*
 * Adapts two parallel string lists into list rows. Each row shows the title and a thumbnail that
 * Glide loads from an image address built from the video id at the same position.
 */
package com.landaria.ebooks.Youtube;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landaria.ebooks.R;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> id;
    ArrayList<String> text;
    LayoutInflater inflater;
    public VideoListAdapter (Context context, ArrayList<String> data, ArrayList<String> id) {
        this.context = context;
        this.id = id;
        this.text = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The row count follows the title list, so the id list must be at least as long.
        return text.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call; the passed convertView is not reused.
        convertView = inflater.inflate(R.layout.youtubelist, null);
        ImageView icon = (ImageView) convertView.findViewById(R.id.imageView);
        TextView names =(TextView)convertView.findViewById(R.id.textViewTitle);
        // The id at this position is placed between the fixed prefix and "/0.jpg" to form the
        // image address. Glide loads the image asynchronously into the row's image view.
        Glide.with(context).load("http://img.youtube.com/vi/" + id.get(position)+"/0.jpg").into(icon);

        names.setText(text.get(position));

        return convertView;
    }
}
