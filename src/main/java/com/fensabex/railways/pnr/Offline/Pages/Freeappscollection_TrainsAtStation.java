/*
 * Lists every station from the local database and lets the user narrow the list by typing, using
 * ArrayAdapter's built-in filter. Tapping a station splits its text at the first hyphen into a
 * code and a name, looks up the station's id by code, and opens
 * Freeappscollection_Trains_ListAtStation with the id, code and name. A tap on the search box's
 * right-hand drawable empties the box, and the text watcher then re-runs the filter with empty
 * text.
 */
package com.fensabex.railways.pnr.Offline.Pages;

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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.fensabex.railways.pnr.Offline.SQLite.Freeappscollection_DataAdapter;

import java.util.ArrayList;

import mobi.almenex.livetrainlocation.tool.R;

public class Freeappscollection_TrainsAtStation extends AppCompatActivity
{
	ListView stationList;
	EditText searchBox;
	ArrayAdapter adapter;
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trains_at_station);
		
		//***** custom toolbar
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);		
		// The title comes from the "class_name" extra supplied by the launching Intent.
		toolbar.setTitle(getIntent().getStringExtra("class_name"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		stationList = (ListView)findViewById(R.id.listView_stations);
		
		//***** get all the stations from database		
		Freeappscollection_DataAdapter dbHelper = new Freeappscollection_DataAdapter(this);
		dbHelper.createDatabase();
		dbHelper.open();
		
		// The database is read once here. Later searches filter this in-memory list rather than
		// querying the database again.
		ArrayList<String> stationNames  = dbHelper.get_stations();
		dbHelper.close();
		
		searchBox = (EditText)findViewById(R.id.search_station);
		
		searchBox.setOnTouchListener(new View.OnTouchListener() 
		{			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// getCompoundDrawables returns left, top, right and bottom in that order, so index
				// 2 is the right drawable. A right drawable must be set, because its bounds are
				// read on every ACTION_DOWN.
				final int DRAWABLE_RIGHT = 2;

				//***** a tap on the right-hand drawable clears the search text
				if(event.getAction() == MotionEvent.ACTION_DOWN) 
				{
					// The tap counts when its x, measured from the box's left edge, lies within
					// the drawable's width of the right edge. For example, width 600 and drawable
					// width 48 give a threshold of 552.
					if(event.getX() >= (searchBox.getWidth() - searchBox.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) 
					{
						// Clearing the text fires onTextChanged below, which re-filters with empty
						// text.
						searchBox.getText().clear();
						
						return true;
					}
			    }
				
				// Taps elsewhere are not consumed, so the EditText handles them normally.
				return false;
			}
		});
		
		// Each station string is shown in the listitem_stationname TextView of the row layout.
		adapter = new ArrayAdapter<String>(Freeappscollection_TrainsAtStation.this, R.layout.listitem_stationsandtrains, R.id.listitem_stationname, stationNames);
		
		stationList.setAdapter(adapter);
		
		stationList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Read from the adapter rather than from stationNames, because after filtering the
				// position refers to the filtered list.
				final String item = String.valueOf(adapter.getItem(position));
				
				//***** get selected station code
				Freeappscollection_DataAdapter dbHelper = new Freeappscollection_DataAdapter(Freeappscollection_TrainsAtStation.this);
				dbHelper.createDatabase();
				dbHelper.open();
				
				// Everything after the first "-" is the name and everything before it is the code,
				// both trimmed. For example, "ABC - Some Town" gives code "ABC" and name "Some
				// Town". A name containing a further hyphen keeps it.
				String st_name = item.substring(item.indexOf("-") + 1, item.length()).trim();
				String st_code = item.substring(0, item.indexOf("-")).trim();				
				
				// Query to get the id of the selected station
				String st_id = dbHelper.get_StationId(st_code);	
				dbHelper.close();
				
				//***** new activity to load Trains At Station list
				Intent trainsAtStationActivity = new Intent(Freeappscollection_TrainsAtStation.this, Freeappscollection_Trains_ListAtStation.class);
				trainsAtStationActivity.putExtra("station_id", st_id);				//station ID of the selected station	
				trainsAtStationActivity.putExtra("station_code", st_code);			//station code of the selected station
				trainsAtStationActivity.putExtra("station_name", st_name);		//name of the selected station
				startActivity(trainsAtStationActivity);				
			}	        
		});		
		
		searchBox.addTextChangedListener (new TextWatcher() 
		{
						
	  		@Override
			public void afterTextChanged(Editable s) 
			{				
				
			}
	
			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after)
			{
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count)
			{
		        // ArrayAdapter's filter runs off the main thread and updates the list when it
		        // finishes, so the visible rows can briefly lag behind the typed text.
		        adapter.getFilter().filter(s);
			}       
	    });				
		
	}
	
	 @Override
	    public void onDestroy() 
	    {
	       super.onDestroy();
	    }
	 
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        int id = item.getItemId();
	        // The toolbar's up arrow closes this screen.
	        if (id == android.R.id.home) {
	            finish();
	            return true;
	        }
	        return super.onOptionsItemSelected(item);
	    }

	    @Override
	    public void onPause() 
	    {	        
	        super.onPause();
	    }

	    @Override
	    public void onResume() 
	    {
	        super.onResume();
	    }

}
