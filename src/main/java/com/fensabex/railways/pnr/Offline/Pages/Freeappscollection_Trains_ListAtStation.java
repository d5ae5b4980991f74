/*
 * Shows the trains that stop at one station and lets the user filter them and open a train's
 * route. onCreate takes the station id, code and name from the intent and gets the id-and-time
 * rows for that station id. It then fetches train details for the id in column 0 of each row
 * before closing the data adapter. The two lists stay parallel by index, and both go to
 * Freeappscollection_TrainsAtStation_Adapter. Typing in the search field calls that adapter's
 * filter method, and a tap sends the details at that position to Freeappscollection_TrainRoute.
 */
package com.fensabex.railways.pnr.Offline.Pages;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.fensabex.railways.pnr.Offline.Adapter.Freeappscollection_TrainsAtStation_Adapter;
import com.fensabex.railways.pnr.Offline.SQLite.Freeappscollection_DataAdapter;

import java.util.ArrayList;

import mobi.almenex.livetrainlocation.tool.R;

public class Freeappscollection_Trains_ListAtStation extends AppCompatActivity {

    EditText searchTrain;
    String stationId, stationCode, stationName;
    /**
     * trainDetails.get(i) holds the details of the train whose id is in trainIdsAndTimes.get(i).
     * The loop in onCreate fills both lists in the same order.
     */
    ArrayList<ArrayList<String>> trainDetails = new ArrayList<>();
    ArrayList<ArrayList<String>> trainIdsAndTimes = new ArrayList<>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.trains_list_at_station);

        // The id drives the database query. The code and name only build the title, for example
        // "ABC - Some Town".
        stationId = getIntent().getStringExtra("station_id");
        stationCode = getIntent().getStringExtra("station_code");
        stationName = getIntent().getStringExtra("station_name");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(stationCode + " - " + stationName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Freeappscollection_DataAdapter dbHelper = new Freeappscollection_DataAdapter(this);
        dbHelper.createDatabase();
        dbHelper.open();

        // Element 0 of each row is the train id used for the details lookup. The whole row, time
        // included, is handed to the adapter unchanged.
        trainIdsAndTimes = dbHelper.get_trainidAndTime(stationId);
        for (int i = 0; i < trainIdsAndTimes.size(); i++) {
            trainDetails.add(dbHelper.get_trainDetails(trainIdsAndTimes.get(i).get(0)));
        }
        dbHelper.close();


        searchTrain = findViewById(R.id.search_train);

        // Touching the right-hand drawable clears the search field
        searchTrain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A touch at or past the left edge of the right drawable clears the search
                    // field and consumes the event. Any other touch falls through.
                    if (!(event.getX() < searchTrain.getWidth() - searchTrain.getCompoundDrawables()[2].getBounds().width())) {
                        searchTrain.getText().clear();
                        return true;
                    }
                }
                return false;
            }
        });

        // Declared final so the anonymous text watcher below can call it. It receives both
        // parallel lists.
        final Freeappscollection_TrainsAtStation_Adapter adapter = new Freeappscollection_TrainsAtStation_Adapter(Freeappscollection_Trains_ListAtStation.this, trainDetails, trainIdsAndTimes);
        ListView trainsView = findViewById(R.id.listView_trains_at_station);
        trainsView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        trainsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(Freeappscollection_Trains_ListAtStation.this, Freeappscollection_TrainRoute.class);
                // position indexes trainDetails, the list built in onCreate. The fixed layout is 0
                // id, 1 number, 2 name, and 3 to 9 Sunday through Saturday.
                intent.putExtra("train_id", trainDetails.get(position).get(0));
                intent.putExtra("train_no", trainDetails.get(position).get(1));
                intent.putExtra("train_name", trainDetails.get(position).get(2));
                intent.putExtra("sunday", trainDetails.get(position).get(3));
                intent.putExtra("monday", trainDetails.get(position).get(4));
                intent.putExtra("tuesday", trainDetails.get(position).get(5));
                intent.putExtra("wednesday", trainDetails.get(position).get(6));
                intent.putExtra("thursday", trainDetails.get(position).get(7));
                intent.putExtra("friday", trainDetails.get(position).get(8));
                intent.putExtra("saturday", trainDetails.get(position).get(9));

                // A station screen has no journey pair, so the source and destination are sent
                // empty.
                intent.putExtra("source", "");
                intent.putExtra("dest", "");
                startActivity(intent);
            }
        });

        searchTrain.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    // The text is read back from the field rather than taken from s; both hold the
                    // same content inside onTextChanged. filter is the adapter's own method, and
                    // any exception it throws stops at this catch.
                    String text = searchTrain.getText().toString();
                    if (adapter != null) {
                        adapter.filter(text);
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow finishes this screen like Back. Other items go to the default handling.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            finish();
            return true;
        }
    }

}
