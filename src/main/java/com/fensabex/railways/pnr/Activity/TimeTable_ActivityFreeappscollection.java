/*
 * Binds three tiles of the offline timetable layout to three offline page activities. Tapping a
 * tile starts its page and passes the tile's visible text along as class_name.
 */
package com.fensabex.railways.pnr.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.fensabex.railways.pnr.Offline.Pages.Freeappscollection_TrainsAtStation;
import com.fensabex.railways.pnr.Offline.Pages.Freeappscollection_TrainsBetweenStations;
import com.fensabex.railways.pnr.Offline.Pages.Freeappscollection_TrainsTime_Table;

import mobi.almenex.livetrainlocation.tool.R;

public class TimeTable_ActivityFreeappscollection extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_table_offline);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.time_table1);
        setSupportActionBar(toolbar);
        open(R.id.tt_all_trains, Freeappscollection_TrainsTime_Table.class);
        open(R.id.tt_trains_at_station, Freeappscollection_TrainsAtStation.class);
        open(R.id.tt_trains_between, Freeappscollection_TrainsBetweenStations.class);
    }

    /**
     * Wires one tile to one page class. Both are final so the click listener can capture them.
     */
    private void open(int tileId, final Class<?> page) {
        final TextView tile = findViewById(tileId);
        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TimeTable_ActivityFreeappscollection.this, page);
                // The label is read at click time, so whatever text the tile shows at that moment
                // becomes class_name.
                intent.putExtra("class_name", tile.getText().toString());
                startActivity(intent);
            }
        });
    }
}
