/*
 * Lists the seat_map_coaches array in the shared list-with-toolbar layout and opens SeatMapImage
 * for the tapped row.
 */
package com.fensabex.railways.pnr.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fensabex.railways.pnr.SeatMapImage;

import mobi.almenex.livetrainlocation.tool.R;

/** The coach types, in SeatMapImage's order; a tap shows that coach's layout. */
public class SeatMap extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_with_toolbar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.seat_map1);
        setSupportActionBar(toolbar);
        ListView list = findViewById(R.id.list_items);
        // createFromResource binds the adapter straight to the array resource, so no copy of the
        // rows is kept here.
        list.setAdapter(ArrayAdapter.createFromResource(this, R.array.seat_map_coaches, android.R.layout.simple_list_item_1));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row index is sent as a String extra "itempos", not as an int, so it has to
                // be read back as a string. The index is positional, which means reordering the
                // array changes which layout each row opens.
                startActivity(new Intent(SeatMap.this, SeatMapImage.class).putExtra("itempos", String.valueOf(position)));
            }
        });
    }
}
