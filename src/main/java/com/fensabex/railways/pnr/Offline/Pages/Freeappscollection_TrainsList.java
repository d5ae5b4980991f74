/*
 * Shows the trains that run between the two stations chosen on the previous screen. onCreate reads
 * the station ids, codes and display names from the intent and asks the data adapter for the train
 * ids that link the two station ids. It then fetches one details list per id while the adapter is
 * still open, and closes it. The resulting list of lists feeds Freeappscollection_Train_Adapter. A
 * tapped row sends that train's id, number, name and seven day values, plus the two station codes,
 * to Freeappscollection_TrainRoute.
 */
package com.fensabex.railways.pnr.Offline.Pages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fensabex.railways.pnr.Offline.Adapter.Freeappscollection_Train_Adapter;
import com.fensabex.railways.pnr.Offline.SQLite.Freeappscollection_DataAdapter;

import java.util.ArrayList;

import mobi.almenex.livetrainlocation.tool.R;

public class Freeappscollection_TrainsList extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trains_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Trains List");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The ids select the trains here. The codes are only forwarded to the route screen.
        String source_id = getIntent().getStringExtra("source_id");
        String dest_id = getIntent().getStringExtra("dest_id");

        String source_code = getIntent().getStringExtra("source_code");
        String dest_code = getIntent().getStringExtra("dest_code");

        TextView sourceName = findViewById(R.id.trainslist_source);
        TextView destName = findViewById(R.id.trainslist_dest);

        // Shows the names exactly as the user picked them, dash and all.
        sourceName.setText(getIntent().getStringExtra("source_name"));
        destName.setText(getIntent().getStringExtra("dest_name"));

        Freeappscollection_DataAdapter dbHelper = new Freeappscollection_DataAdapter(this);
        dbHelper.createDatabase();
        dbHelper.open();

        ArrayList<String> trainIds = dbHelper.get_trainIdsBySrcDest(source_id, dest_id);
        ArrayList<ArrayList<String>> trainDetailsList = new ArrayList<>();
        // Runs one details query per id, in the order the ids came back, so row i matches
        // trainIds.get(i). Every query has to finish before the close below.
        for (int i = 0; i < trainIds.size(); i++) {
            ArrayList<String> trainDetails = dbHelper.get_trainDetails(trainIds.get(i));

            trainDetailsList.add(trainDetails);
        }
        dbHelper.close();

        // An empty result only shows a toast. The empty adapter is still installed, so the screen
        // stays open with no rows.
        if (trainDetailsList.size() == 0) {
            Toast.makeText(Freeappscollection_TrainsList.this, "No trains found", Toast.LENGTH_SHORT).show();
        }

        ListView trainsView = findViewById(R.id.listView_justTrains);
        Freeappscollection_Train_Adapter adapter = new Freeappscollection_Train_Adapter(Freeappscollection_TrainsList.this, trainDetailsList);
        trainsView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        trainsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // If any index lookup throws, for example on a details list shorter than ten
                // entries, the catch ends the tap without opening the route screen.
                try {
                    Intent intent = new Intent(Freeappscollection_TrainsList.this, Freeappscollection_TrainRoute.class);
                    // Each details list is read by fixed index: 0 id, 1 number, 2 name, and 3 to 9
                    // the days Sunday through Saturday.
                    intent.putExtra("train_id", trainDetailsList.get(position).get(0));
                    intent.putExtra("train_no", trainDetailsList.get(position).get(1));
                    intent.putExtra("train_name", trainDetailsList.get(position).get(2));
                    intent.putExtra("sunday", trainDetailsList.get(position).get(3));
                    intent.putExtra("monday", trainDetailsList.get(position).get(4));
                    intent.putExtra("tuesday", trainDetailsList.get(position).get(5));
                    intent.putExtra("wednesday", trainDetailsList.get(position).get(6));
                    intent.putExtra("thursday", trainDetailsList.get(position).get(7));
                    intent.putExtra("friday", trainDetailsList.get(position).get(8));
                    intent.putExtra("saturday", trainDetailsList.get(position).get(9));

                    // This is the only route caller shown that passes real station codes; the
                    // timetable and station screens send empty strings.
                    intent.putExtra("source", source_code);
                    intent.putExtra("dest", dest_code);
                    startActivity(intent);

                } catch (Exception e) {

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
        // The up arrow finishes this screen and returns to the station picker. Other items go to
        // the default handling.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            finish();
            return true;
        }
    }

}
