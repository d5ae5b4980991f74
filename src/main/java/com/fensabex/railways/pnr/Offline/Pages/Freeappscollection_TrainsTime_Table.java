/*
 * Lists every train name from the database, narrows the list as the user types in the search
 * field, and opens the route screen for the tapped train. onCreate reads the names once and closes
 * the data adapter. The ArrayAdapter field is shared by the click listener and the text watcher,
 * so both work on the items currently shown. A tap takes the number before the first dash of the
 * row text and reopens the data adapter for that train's details. It forwards them, with an empty
 * source and destination, to Freeappscollection_TrainRoute.
 */
package com.fensabex.railways.pnr.Offline.Pages;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.fensabex.railways.pnr.Offline.SQLite.Freeappscollection_DataAdapter;

import java.util.ArrayList;

import mobi.almenex.livetrainlocation.tool.R;

public class Freeappscollection_TrainsTime_Table extends AppCompatActivity {

    ListView trainsList;
    EditText searchTrain;
    /**
     * Kept as a field so that the click listener and the text watcher reach the same, possibly
     * filtered, list.
     */
    ArrayAdapter adapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trains_time_table);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("class_name"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        trainsList = findViewById(R.id.listView_trains);

        Freeappscollection_DataAdapter dbHelper = new Freeappscollection_DataAdapter(this);
        dbHelper.createDatabase();
        dbHelper.open();
        // The full list is loaded up front. Searching never queries the database again; it only
        // filters these strings.
        ArrayList<String> trainNames = dbHelper.get_trains_list();
        dbHelper.close();

        searchTrain = findViewById(R.id.search_train);

        // Touching the right-hand drawable clears the search field
        searchTrain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A touch at or past the left edge of the right drawable clears the search
                    // text and is consumed. A touch anywhere else is left to the view.
                    if (!(event.getX() < searchTrain.getWidth() - searchTrain.getCompoundDrawables()[2].getBounds().width())) {
                        searchTrain.getText().clear();
                        return true;
                    }
                }
                return false;
            }
        });

        // Each string is placed in the listitem_stationname text view of a
        // listitem_stationsandtrains row.
        adapter = new ArrayAdapter(this, R.layout.listitem_stationsandtrains, R.id.listitem_stationname, trainNames);
        this.trainsList.setAdapter(adapter);

        this.trainsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // This tag is longer than Android's 23-character log tag limit, which is why the
            // LongLogTag lint check is suppressed below.
            public static final String TAG = "Freeappscollection_TrainsTime_Table";

            @SuppressLint("LongLogTag")
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                try {
                    // getItem reads from the filtered items, so after a search the position still
                    // matches the row the user sees. For "12345 - Some Express" the number is
                    // "12345". A row with no dash makes substring throw, and the catch drops the
                    // tap.
                    String train_no = adapter.getItem(position).toString().trim().substring(0, adapter.getItem(position).toString().trim().indexOf("-")).trim();
                    Log.e(TAG, "onItemClick: " + train_no);

                    Freeappscollection_DataAdapter dbHelper = new Freeappscollection_DataAdapter(Freeappscollection_TrainsTime_Table.this);
                    dbHelper.createDatabase();
                    dbHelper.open();

                    // Details are fetched by the train number parsed from the row through
                    // get_train_details, not by id through get_trainDetails as on the other list
                    // screens.
                    ArrayList<String> trainDetails = dbHelper.get_train_details(train_no);
                    dbHelper.close();

                    Intent intent = new Intent(Freeappscollection_TrainsTime_Table.this, Freeappscollection_TrainRoute.class);
                    // Uses the same fixed layout as the other list screens: 0 id, 1 number, 2
                    // name, and 3 to 9 Sunday through Saturday.
                    intent.putExtra("train_id", trainDetails.get(0));
                    intent.putExtra("train_no", trainDetails.get(1));
                    intent.putExtra("train_name", trainDetails.get(2));
                    intent.putExtra("sunday", trainDetails.get(3));
                    intent.putExtra("monday", trainDetails.get(4));
                    intent.putExtra("tuesday", trainDetails.get(5));
                    intent.putExtra("wednesday", trainDetails.get(6));
                    intent.putExtra("thursday", trainDetails.get(7));
                    intent.putExtra("friday", trainDetails.get(8));
                    intent.putExtra("saturday", trainDetails.get(9));

                    // No station pair is known on this screen, so the source and destination go as
                    // empty strings.
                    intent.putExtra("source", "");
                    intent.putExtra("dest", "");
                    startActivity(intent);

                } catch (Exception e) {

                }
            }
        });

        searchTrain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // ArrayAdapter's default filter runs off the UI thread and then refreshes the
                    // list. It keeps items whose lowercase text, or any space-separated word of
                    // it, starts with the typed prefix, so "exp" matches "12345 - Some Express".
                    adapter.getFilter().filter(s);
                } catch (Exception e) {
                }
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
        // The up arrow finishes this screen. Other items go to the default handling.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            finish();
            return true;
        }
    }

}
