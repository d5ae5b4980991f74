/*
 * Lets the user pick a source and a destination station from the station list and opens the trains
 * list for that pair. onCreate opens the data adapter, loads the station names into one
 * ArrayAdapter that both autocomplete fields share, and closes it again. The find button then
 * checks the two entries in turn. Only when both are filled, differ and contain a dash does it
 * take the code before the dash from each, look up their ids in a second open/close cycle, and
 * send names, codes and ids to Freeappscollection_TrainsList as extras. Each failed check shows a
 * toast and the user stays on this screen.
 */
package com.fensabex.railways.pnr.Offline.Pages;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.fensabex.railways.pnr.Offline.SQLite.Freeappscollection_DataAdapter;

import java.util.ArrayList;
import java.util.List;

import mobi.almenex.livetrainlocation.tool.R;

public class Freeappscollection_TrainsBetweenStations extends AppCompatActivity {

    /**
     * Both fields offer suggestions from the same adapter. The click handler expects each chosen
     * entry to be a code, a dash, then a name.
     */
    AutoCompleteTextView sourceStation, destStation;
    TextView findTrains;
    List<String> stationList = new ArrayList<String>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trains_between_stations);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar title is taken from the "class_name" extra of the intent that started this
        // screen.
        toolbar.setTitle(getIntent().getStringExtra("class_name"));
        setSupportActionBar(toolbar);
        // Shows the up arrow; its taps arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sourceStation = findViewById(R.id.source_station);
        destStation = findViewById(R.id.dest_station);

        // Touching the right-hand drawable clears the field
        sourceStation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Index 2 of getCompoundDrawables() is the right drawable, so a touch at or
                    // past its left edge counts as a tap on it. With a 400 px wide field and a 48
                    // px icon, x = 360 clears the text, while x = 300 falls through to normal
                    // handling.
                    if (!(event.getX() < sourceStation.getWidth() - sourceStation.getCompoundDrawables()[2].getBounds().width())) {
                        sourceStation.getText().clear();
                        // Returning true consumes the touch, so clearing does not also move the
                        // cursor. The false below leaves editing and the dropdown to the view.
                        return true;
                    }
                }
                return false;
            }
        });

        // Applies the same right-drawable clear rule to the destination field.
        destStation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!(event.getX() < destStation.getWidth() - destStation.getCompoundDrawables()[2].getBounds().width())) {
                        destStation.getText().clear();
                        return true;
                    }
                }
                return false;
            }
        });

        findTrains = findViewById(R.id.find_trains);

        Freeappscollection_DataAdapter dbHelper = new Freeappscollection_DataAdapter(this);
        // Every data adapter in this screen is used in the order createDatabase, open, query,
        // close. The station list is read here before close, and the ArrayAdapter keeps the
        // returned list after the database is closed.
        dbHelper.createDatabase();
        dbHelper.open();

        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, dbHelper.get_stations());
        dbHelper.close();
        // With a threshold of 1, suggestions appear after the first typed character.
        sourceStation.setThreshold(1);
        sourceStation.setAdapter(stringArrayAdapter);
        destStation.setThreshold(1);
        destStation.setAdapter(stringArrayAdapter);

        findTrains.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in this order: source filled, destination filled, the two
                // different, then each containing a dash. The first check that fails picks the
                // toast. The text is trimmed each time, so a field holding only spaces counts as
                // empty.
                if (!sourceStation.getText().toString().trim().isEmpty() && !sourceStation.getText().toString().trim().equals("")) {
                    if (!destStation.getText().toString().trim().isEmpty() && !destStation.getText().toString().trim().equals("")) {

                        // Sameness is tested on the full trimmed text before the dash checks. Two
                        // identical free-typed entries therefore get the "same" message rather
                        // than the "valid station" one.
                        if (sourceStation.getText().toString().trim().equals(destStation.getText().toString().trim())) {
                            Toast.makeText(Freeappscollection_TrainsBetweenStations.this, "Source station & Destination station can't be same.", Toast.LENGTH_SHORT).show();
                        } else {
                            if (sourceStation.getText().toString().trim().contains("-")) {
                                if (destStation.getText().toString().trim().contains("-")) {

                                    // The code is the trimmed text before the first dash, so "ABC
                                    // - Some Town" yields "ABC". indexOf finds the first dash, so
                                    // any later dash inside the name does not change the code.
                                    String source_code = sourceStation.getText().toString().trim().substring(0, sourceStation.getText().toString().trim().indexOf("-")).trim();
                                    String dest_code = destStation.getText().toString().trim().substring(0, destStation.getText().toString().trim().indexOf("-")).trim();

                                    // A fresh adapter instance resolves both codes to station ids.
                                    // The next screen queries trains by these ids.
                                    Freeappscollection_DataAdapter dbHelper = new Freeappscollection_DataAdapter(Freeappscollection_TrainsBetweenStations.this);
                                    dbHelper.createDatabase();
                                    dbHelper.open();
                                    String source_id = dbHelper.get_StationId(source_code);
                                    String dest_id = dbHelper.get_StationId(dest_code);
                                    dbHelper.close();

                                    Intent intent = new Intent(Freeappscollection_TrainsBetweenStations.this, Freeappscollection_TrainsList.class);
                                    // The full display names go to the next screen's header. The
                                    // codes are passed along so that screen can forward them to
                                    // the route screen.
                                    intent.putExtra("source_name", sourceStation.getText().toString().trim());
                                    intent.putExtra("dest_name", destStation.getText().toString().trim());
                                    intent.putExtra("source_code", source_code);
                                    intent.putExtra("dest_code", dest_code);
                                    intent.putExtra("source_id", source_id);
                                    intent.putExtra("dest_id", dest_id);
                                    startActivity(intent);

                                } else {
                                    Toast.makeText(Freeappscollection_TrainsBetweenStations.this, "Please enter status valid destination station from the list.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(Freeappscollection_TrainsBetweenStations.this, "Please enter status valid source station from the list.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(Freeappscollection_TrainsBetweenStations.this, "Please enter status Destination station.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Freeappscollection_TrainsBetweenStations.this, "Please enter status Source station.", Toast.LENGTH_SHORT).show();
                }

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
        // The toolbar's up arrow closes this screen the way Back does. Every other item goes to
        // the default handling.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            finish();
            return true;
        }
    }

}
