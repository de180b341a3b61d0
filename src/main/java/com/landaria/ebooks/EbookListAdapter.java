/*
 * Builds a title list on the shared row adapter, so count, items and row texts all come from
 * titles alone.
 */
package com.landaria.ebooks;

import android.content.Context;

import java.util.ArrayList;

/**
 * One row per title. Ebook reads the url for a tapped row from its own list.
 */
public class EbookListAdapter extends TradeListAdapter {
    public EbookListAdapter(Context context, ArrayList<String> urls, ArrayList<String> titles) {
        super(context, titles);
    }
}
