/*
 * Shows saved alarm records in a list inside a tab, loading them from Alarm_SQLite when the view
 * is built and reloading them into the same adapter whenever the tab becomes visible.
 */
package com.fensabex.railways.pnr;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import mobi.almenex.livetrainlocation.tool.R;

public class AlarmHistory_Tab2 extends Fragment {
    AlarmHistroyCustomAdapter historyAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alarmhistory_fragment_tab2, container, false);
        ListView lv_alarm_history = (ListView) view.findViewById(R.id.alarm_history_lv);
        // The adapter is kept in a field so setUserVisibleHint can refill it later without a new
        // adapter.
        this.historyAdapter = new AlarmHistroyCustomAdapter(getActivity(), new Alarm_SQLite(getActivity()).getAllAlarmData());
        lv_alarm_history.setAdapter(this.historyAdapter);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Queries the database again on each showing, so alarms saved elsewhere appear here.
            this.historyAdapter.dataChanged(new Alarm_SQLite(getActivity()).getAllAlarmData());
            System.out.println("--:Fragment Visible:--");
        }
    }
}
