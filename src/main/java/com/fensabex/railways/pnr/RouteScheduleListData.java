/*
 * Binds a list of string maps to rows, each showing its "stationname", "from" and "to" values, and
 * makes every row tappable. A tap reformats the row's name, saves it as "traincode" in the app's
 * private preferences, then opens TimeTable or RouteResult depending on the "flag" extra of the
 * hosting activity's intent.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import mobi.almenex.livetrainlocation.tool.R;

public class RouteScheduleListData extends BaseAdapter{

	
	/**
	 * The adapter keeps the caller's list itself rather than a copy, so the list's current size is
	 * what getCount reports.
	 */
	List<HashMap<String, String>> items;
	
	Activity activity;

	LayoutInflater inflater;
	SharedPreferences prefs;
	@SuppressLint("WrongConstant")
	public RouteScheduleListData(Activity activity,
			List<HashMap<String, String>> items) {
		 	try {
			this.items=items;
			this.activity=activity;

			inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The same preferences file name is opened by RouteScheduleResult, so both classes
			// share these values.
			prefs = activity.getSharedPreferences("mobi.almenex.livetrainlocation.tool", Context.MODE_PRIVATE);

			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public Object getItem(int position) {
		
		return position;
	}
	@Override
	public long getItemId(int position) {
		
		return position;
	}
	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		View row=null;
		
		
		// A recycled row is reused when the list supplies one, and only a fresh row is inflated.
		if(convertView==null)
		{
			try {
				row=inflater.inflate(R.layout.trainschedulelistdata, null);
			
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{
			row=convertView;
		}
		
		
	final TextView stationname=(TextView)row.findViewById(R.id.trainname);
	final TextView totime=(TextView)row.findViewById(R.id.to);
	final TextView fromtime=(TextView)row.findViewById(R.id.from);
	
	

    fromtime.setText(items.get(pos).get("from"));
	totime.setText(items.get(pos).get("to"));

		stationname.setText(items.get(pos).get("stationname"));
		

		// A new listener is attached on every bind so it captures the current pos, even when a
		// recycled row last showed another entry.
		row.setOnClickListener(new View.OnClickListener() {
			
			public Intent nextIntent;
			@SuppressLint("ApplySharedPref")
			@Override
			public void onClick(View v) {
				// A missing "flag" extra counts as true, which opens TimeTable.
				if(activity.getIntent().getBooleanExtra("flag", true)){
					nextIntent=new Intent(activity,TimeTable.class);
										
					// The regex moves the first space-free token to the end after a dash, so "101
					// Alpha Town" is saved as "Alpha Town-101", and a name with no space is saved
					// unchanged. commit() writes synchronously, so the value is stored before
					// start() launches the next screen.
					prefs.edit().putString("traincode", items.get(pos).get("stationname").replaceFirst("^(\\S+) (.*)$", "$2-$1")).commit();
				
					start();
				}else{
					nextIntent=new Intent(activity,RouteResult.class);
					prefs.edit().putString("traincode", items.get(pos).get("stationname").replaceFirst("^(\\S+) (.*)$", "$2-$1")).commit();
					start();
				}
			
			}
			void start()
			{
				activity.startActivity(nextIntent);	
			}
		});
		
		return row;
	}

}
