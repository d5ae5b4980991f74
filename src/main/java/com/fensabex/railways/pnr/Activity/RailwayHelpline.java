/*
 * Shows the railway_helplines string array in the shared list-with-toolbar layout. The click
 * listener reads the same array the adapter shows, so a list position is also the array index.
 */
package com.fensabex.railways.pnr.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import mobi.almenex.livetrainlocation.tool.R;

/** Indian Railways helpline numbers ("Service: number"); a tap dials the number. */
public class RailwayHelpline extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_with_toolbar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.railway_helpline1);
        setSupportActionBar(toolbar);
        // The array is final so the anonymous listener can capture it and look up the tapped
        // entry.
        final String[] helplines = getResources().getStringArray(R.array.railway_helplines);
        ListView list = findViewById(R.id.list_items);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, helplines));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The number is whatever follows the last space, so "Enquiry: 139" gives "139". An
                // entry with no space gives lastIndexOf -1, and then the whole entry is used.
                String number = helplines[position].substring(helplines[position].lastIndexOf(' ') + 1);
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
            }
        });
    }
}
