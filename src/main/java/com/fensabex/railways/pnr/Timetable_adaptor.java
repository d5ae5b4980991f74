/*
 * Shows the schedule rows built by TimeTable, one string map per stop, as timetable_row items in a
 * RecyclerView. The list is held by reference, so its size gives the item count. Each holder
 * caches its row's text views and timeline view, and binding copies the seven values by key into
 * them.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alorma.timeline.TimelineView;

import java.util.HashMap;
import java.util.List;

import mobi.almenex.livetrainlocation.tool.R;

public class Timetable_adaptor extends RecyclerView.Adapter<Timetable_adaptor.TimeLineViewHolder> {

	Activity activity;
	private LayoutInflater mLayoutInflater;
	List<HashMap<String, String>> rows;
	private Context mContext;
	SharedPreferences prefs;

	@SuppressLint("WrongConstant")
	public Timetable_adaptor(Activity activity, List<HashMap<String, String>> rows)
	{
		// rows is assigned first, so with a null activity it is still set, and the failure on the
		// following lines is only printed.
		try{
			this.rows = rows;
			this.activity = activity;
			this.mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			prefs = this.activity.getSharedPreferences("mobi.almenex.livetrainlocation.tool", Context.MODE_PRIVATE);
		}
		catch(Exception e)
		{
		
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() 
	{
		// Follows the shared list, which TimeTable fills before it builds this adapter.
		return this.rows.size();
	}

	
	@Override
	public TimeLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Replaces the inflater from the constructor with one taken from the parent's context.
		mContext = parent.getContext();
		mLayoutInflater = LayoutInflater.from(mContext);
		View view = mLayoutInflater.inflate(R.layout.timetable_row, parent, false);
		return new TimeLineViewHolder(view, viewType);
	}

	@Override
	public void onBindViewHolder(TimeLineViewHolder holder, final int position)
	{
		// The keys must match those TimeTable puts into each map. A key that is absent makes get
		// return null.
		holder.stationView.setText(rows.get(position).get("station"));
		holder.arrivalView.setText(rows.get(position).get("arrival"));
		holder.departureView.setText(rows.get(position).get("departure"));
		holder.haltView.setText(rows.get(position).get("halt"));
		holder.distanceView.setText(rows.get(position).get("distance"));
		holder.platformView.setText(rows.get(position).get("platform"));
		holder.dayView.setText(rows.get(position).get("day"));
		
		// Every row gets the same timeline type and alignment values, whatever its position.
		holder.timelineView.setTimelineType(1);
		holder.timelineView.setTimelineAlignment(0);
	}

	public class TimeLineViewHolder extends RecyclerView.ViewHolder
	{
		TimelineView timelineView;
		TextView stationView;
		TextView arrivalView;
		TextView departureView;
		TextView haltView;
		TextView distanceView;
		TextView platformView;
		TextView dayView;

		
		/**
		 * Looks up each child view once, so binding does not repeat findViewById for recycled
		 * rows.
		 */
		public TimeLineViewHolder(View v, int viewType) {
			super(v);
			
			stationView = v.findViewById(R.id.station);
			arrivalView = v.findViewById(R.id.arr);
			departureView = v.findViewById(R.id.dep);
			haltView = v.findViewById(R.id.halt);
			distanceView = v.findViewById(R.id.dist);
			platformView = v.findViewById(R.id.platform);
			dayView = v.findViewById(R.id.day);
			
			timelineView = v.findViewById(R.id.timeline);
		}
	}

}
