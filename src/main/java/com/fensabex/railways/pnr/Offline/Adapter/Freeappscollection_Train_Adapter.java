/*
 * Lists trains as "column1 - column2" and replaces the shown rows with a database search each time
 * filter is called. The first filter call copies the initial rows into allTrains. Every filter
 * call clears shownTrains and refills it with the helper's search results for the given text, then
 * tells the list to redraw. shownTrains is the caller's list, held by reference, so the caller
 * sees these changes too.
 */
package com.fensabex.railways.pnr.Offline.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensabex.railways.pnr.Offline.SQLite.Freeappscollection_DataAdapter;

import java.util.ArrayList;

import mobi.almenex.livetrainlocation.tool.R;

public class Freeappscollection_Train_Adapter extends BaseAdapter
{
	ArrayList<ArrayList<String>> shownTrains; //list of trains being shown right now
	/**
	 * True until the first filter call. After that, allTrains already holds the rows passed in at
	 * construction.
	 */
	Boolean backedUp = true;
	ArrayList<ArrayList<String>> searchResults = new ArrayList<>();
	ArrayList<ArrayList<String>> allTrains = new ArrayList<>();
	private Context activity;//activity instance 
	private static LayoutInflater inflater=null;	
	
	public Freeappscollection_Train_Adapter(Context stationsTrainsActivity, ArrayList<ArrayList<String>> result)
	{
		activity = stationsTrainsActivity;
		// Not copied. filter empties and refills this same list object in place.
		shownTrains = result;
	}
	
	/**
	 * Each call opens the database, runs one search for ch, closes it, and shows only the rows
	 * found. Rows re-added from allTrains are removed again by the clear below, so the displayed
	 * list always ends up equal to the search result.
	 */
	public void filter(String ch)
	{
		if (backedUp)
		{
			allTrains.addAll(shownTrains);				
			backedUp = false;
		}
		else
		{
			shownTrains.addAll(allTrains);			
		}
		
		searchResults.removeAll(searchResults);
		
		Freeappscollection_DataAdapter dbHelper = new Freeappscollection_DataAdapter(activity);
		dbHelper.createDatabase();
		dbHelper.open();
		
		// Replaces searchResults with the helper's returned list. The clear above therefore only
		// affected the previous list object.
		searchResults = dbHelper.get_trains_by_search(ch);
		dbHelper.close();
		
		// Emptied and refilled in place rather than reassigned, so getCount and getView keep
		// working on the same list object.
		shownTrains.removeAll(shownTrains);
		shownTrains.addAll(searchResults);
		// Makes the attached list re-query getCount and redraw its rows.
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() 
	{
		return shownTrains.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return null;
	}
	
	@Override
	public long getItemId(int position) 
	{
		return 0;
	}
	
	@SuppressLint("WrongConstant")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{		
		//***** If no view object has been created yet, create one from Layout file
		ViewHolder holder;
		if(convertView==null)
		{
			inflater = ( LayoutInflater )activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listitem_stationsandtrains, null);	//get the inflated view from Xml
            
            holder = new ViewHolder();
            
            //***** get reference 
            holder.stationName = (TextView)convertView.findViewById(R.id.listitem_stationname);
            
            convertView.setTag(holder);	//set the holder object
		}
		else
        {
            holder=(ViewHolder)convertView.getTag();
        }
		
        // With no rows, the view is returned without text.
        if (shownTrains.isEmpty() && shownTrains.size() == 0)
        {
            return convertView;
        }
		
		// Column 1 and column 2 of the row joined with " - ". For example, {"7", "12345", "Night
		// Express"} is shown as "12345 - Night Express".
		holder.stationName.setText(shownTrains.get(position).get(1) + " - " + shownTrains.get(position).get(2));
		
			
		return convertView;
	}
	
    public static class ViewHolder 
    {
        TextView stationName;        
    }	
}
