/*
 * A question list that reuses the row layout of TradeListAdapter and changes only what a row shows
 * and what an item is.
 */
package com.landaria.ebooks;

import android.content.Context;

import java.util.ArrayList;

/**
 * One row per question, "number ) question". It keeps the caller's lists, so rows added to them
 * show after notifyDataSetChanged.
 */
public class QuestionListAdapter extends TradeListAdapter {
    ArrayList<String> ids;
    ArrayList<String> numbers;
    public QuestionListAdapter(Context context, ArrayList<String> ids, ArrayList<String> numbers, ArrayList<String> questions) {
        super(context, questions);
        this.ids = ids;
        this.numbers = numbers;
    }

    @Override
    public Object getItem(int position) {
        // An item is the question's id, not its text, so ids, numbers and questions must stay the
        // same length and in step.
        return ids.get(position);
    }

    @Override
    String rowText(int position) {
        // For number 3 and question "What is a fuse?" the row reads "3 ) What is a fuse?".
        return numbers.get(position) + " ) " + trades.get(position);
    }
}
