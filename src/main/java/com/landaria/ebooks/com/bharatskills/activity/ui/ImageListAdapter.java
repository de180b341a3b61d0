/*
 * Shows one image per URL in an adapter-backed list, loading each with Glide. The row count is the
 * size of imageUrls, and getItem and getItemId both return the position itself rather than the
 * URL. Each getView call inflates a new notifylist row and loads that position's URL into its
 * image view. Glide's disk and memory caches are both skipped, so each bind fetches the image
 * again.
 */
package com.landaria.ebooks.com.bharatskills.activity.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.landaria.ebooks.R;

import java.util.ArrayList;

public class ImageListAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;

ArrayList<String> titleList=new ArrayList<>();
/**
 * Holds the list passed to the constructor, not a copy, so changes the caller makes to it are seen
 * by getCount and getView.
 */
ArrayList<String> imageUrls=new ArrayList<>();
ArrayList<String> urlList=new ArrayList<>();
    ArrayList<String> fileSizes=new ArrayList<>();
    ArrayList<String> previewArrayList=new ArrayList<>();
    ArrayList<String> filePath=new ArrayList<>();

    /**
     * Overwritten on every getView call, so it refers only to the holder of the most recently
     * built row.
     */
    ViewHolder holder;

    public ImageListAdapter(Context context, ArrayList<String> imageUrls, ArrayList<String> urlArrayList) {
        this.context=context;
        this.imageUrls = imageUrls;
        this.urlList = urlArrayList;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, so callers get an index, not the image URL.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on each call and convertView is not reused; the holder is
        // attached as the row's tag.
        final View itemView = inflater.inflate(R.layout.notifylist, null);
        itemView.setTag(holder = new ViewHolder());

        holder.imageView = itemView.findViewById(R.id.image);

        // Skipping both caches means scrolling back to a row triggers a new download of its URL.
        Glide.with(context).load(imageUrls.get(position)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.imageView);

        return itemView;
    }

    public class ViewHolder {

        public ImageView imageView;
    }
}
