package com.landaria.ebooks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row per question, "number ) question". It keeps the caller's lists, so rows added to them
 * show after notifyDataSetChanged.
 */
public class QuestionListAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> ids;
    ArrayList<String> numbers;
    ArrayList<String> questions;
    LayoutInflater inflter;
    public QuestionListAdapter(Context context, ArrayList<String> ids, ArrayList<String> numbers, ArrayList<String> questions) {
        this.context = context;
        this.ids = ids;
        this.numbers = numbers;
        this.questions = questions;
        inflter = (LayoutInflater.from(context));
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return ids.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflter.inflate(R.layout.list_item, null);
        TextView name = (TextView) convertView.findViewById(R.id.textViewTitle);
        name.setText(numbers.get(position) + " ) " + questions.get(position));
        return convertView;
    }
}
