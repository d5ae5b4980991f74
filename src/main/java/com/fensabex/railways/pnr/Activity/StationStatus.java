/*
 * Loads the station list once through JourneyForm.stations and shows it in a list with an up
 * button. The tapped row goes to StationStatusResult. The adapter and the click handler share one
 * list, so a position indexes it directly.
 */
package com.fensabex.railways.pnr.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fensabex.railways.pnr.BaseActivity;
import com.fensabex.railways.pnr.StationStatusResult;

import java.util.List;

import mobi.almenex.livetrainlocation.tool.R;

/** The stations of assets/array_station.json ("Name - CODE"); a tap shows the trains due there. */
public class StationStatus extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_with_toolbar);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.station_status1);
        // The list is final so the listener can capture it; it is read only once per onCreate.
        final List<String> stations = JourneyForm.stations(this);
        ListView list = (ListView) findViewById(R.id.list_items);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, stations));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The full row text, name and code together, is passed as src without being split.
                startActivity(new Intent(StationStatus.this, StationStatusResult.class).putExtra("src", stations.get(position)));
            }
        });
    }
}
