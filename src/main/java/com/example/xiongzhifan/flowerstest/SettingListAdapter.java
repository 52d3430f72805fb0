/*
 * Shows each setting string as one row of the platform's single-text list item layout.
 */
package com.example.xiongzhifan.flowerstest;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * One text row per setting.
 */
public class SettingListAdapter extends ArrayAdapter<String> {

    public SettingListAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
