/*
 * Shows one train's route: the header carries its number, name and running days, and the list
 * below carries its stops. onCreate reads the train's details from the launching Intent and sets
 * the toolbar title. It colours seven day cells, then loads the route rows for train_id from the
 * local database and hands them to Freeappscollection_TrainRoute_Adapter together with the source
 * and destination names. The adapter does its own station-name lookups with a separate helper when
 * it is constructed. The toolbar's home arrow finishes the activity.
 */
package com.fensabex.railways.pnr.Offline.Pages;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.fensabex.railways.pnr.Offline.Adapter.Freeappscollection_TrainRoute_Adapter;
import com.fensabex.railways.pnr.Offline.SQLite.Freeappscollection_DataAdapter;

import mobi.almenex.livetrainlocation.tool.R;

public class Freeappscollection_TrainRoute extends AppCompatActivity
{	
	//***** variable declaration
	String trainId;
	String trainName;
	String trainNo;
	/**
	 * Running-day flags from the Intent. The exact string "0" means not running, and each must be
	 * present because equals is called on it.
	 */
	String sunday, monday, tuesday, wednesday, thursday, friday, saturday;
	/**
	 * Passed unchanged to the adapter, which colours the stop whose first pair entry equals source
	 * green and the one equal to destination red.
	 */
	String source;
	String destination;	//names of source and destination stations for the train
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();

	}
	
	/**
	 * setBackground is used on the day cells.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_route);
		
		//***** get details passed to this class
		trainId = getIntent().getStringExtra("train_id");
		trainNo = getIntent().getStringExtra("train_no");
		trainName = getIntent().getStringExtra("train_name");
		
		//****** get running days
		sunday = getIntent().getStringExtra("sunday");
		monday = getIntent().getStringExtra("monday");
		tuesday = getIntent().getStringExtra("tuesday");
		wednesday = getIntent().getStringExtra("wednesday");
		thursday = getIntent().getStringExtra("thursday");
		friday = getIntent().getStringExtra("friday");
		saturday = getIntent().getStringExtra("saturday");
		
		//***** get source and destination    
	    source = getIntent().getStringExtra("source");
	    // The key for the destination extra is "dest", not "destination".
	    destination = getIntent().getStringExtra("dest");
		
		//***** custom toolbar
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		// For example, number "12345" and name "Night Express" give the title "12345: Night
		// Express".
		toolbar.setTitle(trainNo + ": " + trainName);
        setSupportActionBar(toolbar);
        // The up arrow shown here is handled in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        //***** set days and colors
     	TextView sun = (TextView)findViewById(R.id.trainroutelist_sunday);
     	TextView mon = (TextView)findViewById(R.id.trainroutelist_monday);
     	TextView tue = (TextView)findViewById(R.id.trainroutelist_tuesday);
     	TextView wed = (TextView)findViewById(R.id.trainroutelist_wednesday);
     	TextView thu = (TextView)findViewById(R.id.trainroutelist_thursday);
     	TextView fri = (TextView)findViewById(R.id.trainroutelist_friday);
     	TextView sat = (TextView)findViewById(R.id.trainroutelist_saturday);
     	
     	// The same rule is applied to each of the seven days: "0" gives a red oval and any other
     	// value a green one.
     	if(sunday.equals("0"))
     	{
     		sun.setBackground(getResources().getDrawable(R.drawable.oval_red));
     	}
     	else
     	{
     		sun.setBackground(getResources().getDrawable(R.drawable.oval_green));
     	}

     	if(monday.equals("0"))
     	{
          		mon.setBackground(getResources().getDrawable(R.drawable.oval_red));
     	}
     	else
     	{
            mon.setBackground(getResources().getDrawable(R.drawable.oval_green));
     	}
     	
     	if(tuesday.equals("0"))
     	{
          		tue.setBackground(getResources().getDrawable(R.drawable.oval_red));
     	}
     	else
     	{
          		tue.setBackground(getResources().getDrawable(R.drawable.oval_green));
     	}
     	
     	if(wednesday.equals("0"))
     	{
          		wed.setBackground(getResources().getDrawable(R.drawable.oval_red));
     	}
     	else
     	{
            wed.setBackground(getResources().getDrawable(R.drawable.oval_green));
     	}

     	if(thursday.equals("0"))
     	{
          		thu.setBackground(getResources().getDrawable(R.drawable.oval_red));
     	}
     	else
     	{
            thu.setBackground(getResources().getDrawable(R.drawable.oval_green));
     	}
     	
     	if(friday.equals("0"))
     	{
          		fri.setBackground(getResources().getDrawable(R.drawable.oval_red));
     	}
     	else
     	{
            fri.setBackground(getResources().getDrawable(R.drawable.oval_green));
     	}
     	
     	if(saturday.equals("0"))
     	{
          		sat.setBackground(getResources().getDrawable(R.drawable.oval_red));
     	}
     	else
     	{
            sat.setBackground(getResources().getDrawable(R.drawable.oval_green));
     	}
     	
 		//***** database initialization for populating the list 
 		Freeappscollection_DataAdapter dbHelper = new Freeappscollection_DataAdapter(this);
 		// The helper's setup is called before open, and the query runs between open and close.
 		dbHelper.createDatabase();
 		dbHelper.open();
        
        ListView trainRouteList = (ListView)findViewById(R.id.listView_route);
        // Java evaluates the route query as an argument before the adapter's constructor runs, so
        // it executes while this helper is still open.
        Freeappscollection_TrainRoute_Adapter adapter = new Freeappscollection_TrainRoute_Adapter(Freeappscollection_TrainRoute.this, dbHelper.get_trainstationidAndTime(trainId), source, destination);
        // Closed only after the adapter is built. The adapter's own lookups use a separate helper
        // that it opens and closes itself.
        dbHelper.close();
        trainRouteList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

	}	

    @Override
    public void onDestroy() 
    {
       super.onDestroy();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the toolbar's up arrow enabled in onCreate.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        // Any other menu item goes to the default handling.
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
