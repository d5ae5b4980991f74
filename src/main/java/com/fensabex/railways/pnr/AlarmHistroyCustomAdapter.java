/*
 * Adapter that shows each array in its list as one two-line row, with element 0 on top and element
 * 1 below it. The whole list is swapped through dataChanged.
 */
package com.fensabex.railways.pnr;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** The alarms of Alarm_SQLite.getAllAlarmData(): the station, and under it when the alarm was set. */
public class AlarmHistroyCustomAdapter extends BaseAdapter {
    private final FragmentActivity activity;
    /**
     * Each array needs at least two elements, because getView reads [0] and [1].
     */
    private ArrayList<String[]> alarms;

    public AlarmHistroyCustomAdapter(FragmentActivity activity, ArrayList<String[]> alarms) {
        this.activity = activity;
        this.alarms = alarms;
    }

    /**
     * Replaces the list reference instead of editing the old list, then notifyDataSetChanged makes
     * the attached ListView rebind its rows.
     */
    public void dataChanged(ArrayList<String[]> alarms) {
        this.alarms = alarms;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return alarms.size();
    }

    @Override
    public Object getItem(int position) {
        return alarms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids do not stay with an alarm once dataChanged swaps
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows skip inflation, and both texts are reset below, so no stale text carries
        // over.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(alarms.get(position)[0]);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(alarms.get(position)[1]);
        return convertView;
    }
}
