/*
 * Adapts the list of stop maps built by RouteListFragment to rows of seven text views, one row per
 * map. It reads the keys station, arrival, departure, halt, distance, platform and day. The list
 * reference is kept rather than copied, so changes to it show after notifyDataSetChanged.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import mobi.almenex.livetrainlocation.tool.R;

public class RouteResultListData extends BaseAdapter {

    List<HashMap<String, String>> rows;
    LayoutInflater inflater;
    Activity activity;

    SharedPreferences prefs;


    /**
     * Gets the layout inflater from the activity's system services; a failure is only printed.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("WrongConstant")
    public RouteResultListData(Activity activity, List<HashMap<String, String>> rows) {
        try {
            this.rows = rows;
            this.activity = activity;


            inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            prefs = this.activity.getSharedPreferences("mobi.almenex.livetrainlocation.tool", Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    /**
     * Returns the position rather than the row map, so callers wanting the data must index rows
     * themselves.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when the list passes one in and inflates routeresult_row only for new
     * rows. It then rebinds all seven views on each call, so a recycled row never keeps another
     * stop's text.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null)
            try {
                convertView = inflater.inflate(R.layout.routeresult_row, null);

            } catch (Exception e) {
                e.printStackTrace();
            }

        TextView station;

        TextView arrival, departure, halt, distance, platform, day;

        station = (TextView) convertView.findViewById(R.id.station);
        arrival = (TextView) convertView.findViewById(R.id.arr);
        departure = (TextView) convertView.findViewById(R.id.dep);
        halt = (TextView) convertView.findViewById(R.id.halt);
        distance = (TextView) convertView.findViewById(R.id.dist);
        platform = (TextView) convertView.findViewById(R.id.platform);
        day = (TextView) convertView.findViewById(R.id.days);

        // Each non-ASCII character becomes one space, so "A–B" shows as "A B". The other columns
        // are shown as received.
        station.setText(rows.get(position).get("station").replaceAll("[^\\p{ASCII}]", " "));
        arrival.setText(rows.get(position).get("arrival"));
        departure.setText(rows.get(position).get("departure"));
        halt.setText(rows.get(position).get("halt"));
        distance.setText(rows.get(position).get("distance"));
        platform.setText(rows.get(position).get("platform"));
        day.setText(rows.get(position).get("day"));

        return convertView;
    }

}
