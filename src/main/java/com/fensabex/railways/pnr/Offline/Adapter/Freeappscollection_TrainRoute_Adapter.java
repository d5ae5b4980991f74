/*
 * Shows a train's route as a list with one row per stop. The constructor looks up a station pair
 * for each route row's first column, using the local database once, and stores the results in
 * stationNames at the same index as routeRows. getView reads both lists by position and builds the
 * text "name (code-like first entry)". When a source or destination is given, it colours the
 * matching rows green or red and the rest white. The database helper is opened for the lookups and
 * closed once they are done, so getView never touches the database.
 */
package com.fensabex.railways.pnr.Offline.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensabex.railways.pnr.Offline.SQLite.Freeappscollection_DataAdapter;

import java.util.ArrayList;

import mobi.almenex.livetrainlocation.tool.R;

//*************************************************************************************
//****** Class to contain logic for showing individual stations on the route of a train
//*************************************************************************************
public class Freeappscollection_TrainRoute_Adapter extends BaseAdapter 
{
	//***** variable declarations
	ArrayList<ArrayList<String>> routeRows;							//list of rows which come in result for the Train Route query
	/**
	 * Parallel to routeRows: entry i holds the pair looked up for routeRows.get(i).get(0). Index 0
	 * is matched against source and destination, and index 1 is shown as the station name.
	 */
	ArrayList<ArrayList<String>> stationNames = new ArrayList<>();	//standard name (e.g. Ajmer Jn.) of all station ids coming in result set
	/**
	 * Compared as whole strings against index 0 of each looked-up pair. The constructor's callers
	 * must pass non-null values, because getView calls isEmpty and equals on them.
	 */
	String sourceStation;	//names of source and destination stations for the train
	String destinationStation;
	/**
	 * Static, so every instance of this adapter shares it. getView fetches it again from the
	 * current context before each inflate.
	 */
	private static LayoutInflater inflater=null;	
	private Context activity; //activity instance 

    /**
     * routeRows keeps the caller's list by reference. The rows need at least three columns:
     * station id, arrival text and days text.
     */
    public Freeappscollection_TrainRoute_Adapter(Context trainRouteActivity, ArrayList<ArrayList<String>> trains, String sourceSt, String destinationSt) 
    {
    	this.activity = trainRouteActivity;
        this.routeRows = trains;        
        this.sourceStation = sourceSt;
        this.destinationStation = destinationSt;
        
        //***** get name of each station coming in result
        Freeappscollection_DataAdapter dbHelper = new Freeappscollection_DataAdapter(this.activity);  
        // The helper's setup is called before open, and every lookup runs between open and close.
        dbHelper.createDatabase();
    	dbHelper.open();        
    	
        for(int i=0;i<routeRows.size();i++)	
        {
        	// One database lookup per route row. A route of 20 stops makes 20 queries, all inside
        	// the constructor.
        	stationNames.add(dbHelper.get_stationnameById(routeRows.get(i).get(0))); 
        }
        // Closed only after the loop, once every row has been resolved.
        dbHelper.close();
    }

 

	@Override
    public int getCount() 
    {
        // The row count comes from routeRows, so stationNames must be at least as long for
        // getView's index reads to succeed.
        return routeRows.size();
    }
 
   

	@SuppressLint("WrongConstant")
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) 
    {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder in its tag, so inflating and the
		// findViewById lookups happen only for new rows.
		if(convertView==null)
		{
			inflater = ( LayoutInflater )activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listitem_trainroute, null);	//get the inflated view from Xml
            
            holder = new ViewHolder();
            
            //***** get reference 
            holder.serialNo = (TextView)convertView.findViewById(R.id.trainroute_sno);
            holder.stationName = (TextView)convertView.findViewById(R.id.trainroute_stationname);
            holder.arrival = (TextView)convertView.findViewById(R.id.trainroute_arrival);
            holder.days = (TextView)convertView.findViewById(R.id.trainroute_days);
            
            convertView.setTag(holder);	//set the holder object
		}
		else
        {
			// The tag holds the ViewHolder set when this row was first inflated.
			holder=(ViewHolder)convertView.getTag();
        }
		
		//***** NO train List needs to be inflated. Some issue!!
		if (routeRows.isEmpty() && routeRows.size() == 0)
        {
            return convertView;
        }
		
		//***** special coloring for start and end
		if (!sourceStation.isEmpty() || !destinationStation.equals(""))
		{
			// Source is checked before destination, so a station equal to both is coloured green.
			if (sourceStation.equals(stationNames.get(position).get(0)))
			{
				holder.serialNo.setBackground(activity.getResources().getDrawable(R.drawable.bg_green));
				holder.stationName.setBackground(activity.getResources().getDrawable(R.drawable.bg_green));
				holder.arrival.setBackground(activity.getResources().getDrawable(R.drawable.bg_green));
				holder.days.setBackground(activity.getResources().getDrawable(R.drawable.bg_green));
			}
			else if(destinationStation.equals(stationNames.get(position).get(0)))
			{
				holder.serialNo.setBackground(activity.getResources().getDrawable(R.drawable.bg_red));
				holder.stationName.setBackground(activity.getResources().getDrawable(R.drawable.bg_red));
				holder.arrival.setBackground(activity.getResources().getDrawable(R.drawable.bg_red));
				holder.days.setBackground(activity.getResources().getDrawable(R.drawable.bg_red));
			}
			else
			{
				holder.serialNo.setBackground(activity.getResources().getDrawable(R.drawable.bg_white));
				holder.stationName.setBackground(activity.getResources().getDrawable(R.drawable.bg_white));
				holder.arrival.setBackground(activity.getResources().getDrawable(R.drawable.bg_white));
				holder.days.setBackground(activity.getResources().getDrawable(R.drawable.bg_white));
			}
		}
		
        //***** set view details
        holder.serialNo.setText(String.valueOf(position+1));
        // For example, a pair {"AB", "Alpha Bridge"} is shown as "Alpha Bridge (AB)".
        holder.stationName.setText(stationNames.get(position).get(1) + " (" + stationNames.get(position).get(0) + ")");
        // Column 1 of the route row is the arrival text and column 2 is the days text, both shown
        // as given.
        holder.arrival.setText(routeRows.get(position).get(1));
        holder.days.setText(routeRows.get(position).get(2));
         
        
        return convertView;
    }

	@Override
	public Object getItem(int position) 
	{
		// Returns no item and a zero id for every position, so callers must read rows from their
		// own lists rather than through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}
	
    /**
     * Caches the four TextViews of one row so that recycled rows skip findViewById.
     */
    public static class ViewHolder 
    {
        TextView serialNo;
        TextView stationName;
        TextView arrival;
        TextView days;
    }




}
