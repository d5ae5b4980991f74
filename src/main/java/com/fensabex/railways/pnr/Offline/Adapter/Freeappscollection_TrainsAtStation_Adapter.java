/*
 * Shows the trains that stop at one station, with their arrival times and a coloured cell for each
 * weekday. trains and arrivals are parallel lists: row i of each describes the same train. The
 * constructor copies both into allTrains and allArrivals before any filtering. filter then empties
 * the shown lists in place and refills them from those copies, either with every row or with rows
 * matching the typed text, and keeps the pairs aligned by adding both entries at the same index.
 * getView reads the row at each position from both lists.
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

import java.util.ArrayList;

import mobi.almenex.livetrainlocation.tool.R;

public class Freeappscollection_TrainsAtStation_Adapter extends BaseAdapter
{
	/**
	 * Held by reference to the caller's list and emptied and refilled by filter. Its size is the
	 * adapter's row count.
	 */
	ArrayList<ArrayList<String>> trains; //list of trains in result set
	/**
	 * Full copy taken in the constructor; filter reads from it and never changes it.
	 */
	ArrayList<ArrayList<String>> allTrains = new ArrayList<>();
	
	/**
	 * Row i supplies the arrival time for trains row i, so the two lists must stay the same length
	 * and order.
	 */
	ArrayList<ArrayList<String>> arrivals; //list of arrivals in result set
	ArrayList<ArrayList<String>> allArrivals = new ArrayList<>();
	
	private Context activity;//activity instance 
	private static LayoutInflater inflater=null;	
	
	/**
	 * The two lists must be the same length, and parallel, for filter and getView to read matching
	 * rows.
	 */
	public Freeappscollection_TrainsAtStation_Adapter(Context allTrainsActivity, ArrayList<ArrayList<String>> result, ArrayList<ArrayList<String>> arvl)
	{
		activity = allTrainsActivity;
		trains = result;
		arrivals = arvl;
		
		// The copies must be taken before the first filter call, since filter clears trains and
		// arrivals, which are the caller's lists.
		allTrains.addAll(trains);
		allArrivals.addAll(arrivals);
	}
	
	public void filter(String ch)
	{
		// Both shown lists are cleared together so they stay aligned.
		trains.removeAll(trains);
		arrivals.removeAll(arrivals);
		// An empty query restores every row, in the original order.
		if (ch.length() != 0) 
		{
			for(int i=0; i < allTrains.size(); i++)
			{
				// Column 1 is matched case-sensitively and column 2 after lowercasing both sides.
				// For example, a row {"3", "12345", "Night Express"} matches "123" through column
				// 1 and "EXP" through column 2.
				if (allTrains.get(i).get(1).contains(ch) || allTrains.get(i).get(2).toLowerCase().contains(ch.toLowerCase())) 
				{
					trains.add(allTrains.get(i));
					// The arrival row is added with the same index i so that the pairing survives
					// filtering.
					arrivals.add(allArrivals.get(i));
					
					// Writes each match to standard output.
					System.out.println("MATCHED:: Numbers::" + allTrains.get(i).get(1) + " matches " + ch);
				}    			
			}
		}
		else
		{
			//***** add everything back
			trains.addAll(allTrains);
			arrivals.addAll(allArrivals);
		}
        
		// Triggers a redraw with the new count and rows.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() 
	{
		return trains.size();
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
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{		
		//***** If no view object has been created yet, create one from Layout file
		ViewHolder holder;
		// New rows are inflated and their eleven views looked up once. Recycled rows reuse the
		// ViewHolder stored in the tag.
		if(convertView==null)
		{
			inflater = ( LayoutInflater )activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listitem_trains, null);	//get the inflated view from Xml
            
            holder = new ViewHolder();
            
            //***** get reference 
            holder.trainName = (TextView)convertView.findViewById(R.id.listitem_trainname);
            holder.trainNumber = (TextView)convertView.findViewById(R.id.listitem_trainnumber);
            holder.arrivalTime = (TextView)convertView.findViewById(R.id.listitem_arrivaltime);
            holder.sunday = (TextView)convertView.findViewById(R.id.trainslist_sunday);
            holder.monday = (TextView)convertView.findViewById(R.id.trainslist_monday);
            holder.tuesday = (TextView)convertView.findViewById(R.id.trainslist_tuesday);
            holder.wednesday = (TextView)convertView.findViewById(R.id.trainslist_wednesday);
            holder.thursday = (TextView)convertView.findViewById(R.id.trainslist_thursday);
            holder.friday = (TextView)convertView.findViewById(R.id.trainslist_friday);
            holder.saturday = (TextView)convertView.findViewById(R.id.trainslist_saturday);
            
            convertView.setTag(holder);	//set the holder object
		}
		else
        {
            holder=(ViewHolder)convertView.getTag();
        }
		
		/*
		 * List of Indexes in Details of Trains at a Station 
		 * 1:	train_no
		 * 2:	train_name
		 * 3:	train_sun
		 * 4:	train_mon
		 * 5:	train_tue
		 * 6:	train_wed
		 * 7:	train_thu
		 * 8:	train_fri
		 * 9:	train_sat
		 */
		
		//***** NO train List needs to be inflated. Some issue!!
		if (trains.isEmpty() && trains.size() == 0)
        {
            return convertView;
        }
		
		//***** set view details
		holder.trainNumber.setText("Train Number " + trains.get(position).get(1));
		holder.trainName.setText(trains.get(position).get(2));
		// Taken from the arrivals row at the same position as the train.
		holder.arrivalTime.setText("Arrival Time: " + arrivals.get(position).get(1));
		
		//***** set days and colors
		if(trains.get(position).get(3).equals("0"))
		{
			holder.sunday.setBackground(activity.getResources().getDrawable(R.drawable.oval_red));
		}
		else
		{
			holder.sunday.setBackground(activity.getResources().getDrawable(R.drawable.oval_green));
		}
		
		if(trains.get(position).get(4).equals("0"))
		{
			holder.monday.setBackground(activity.getResources().getDrawable(R.drawable.oval_red));
		}
		else
		{
			holder.monday.setBackground(activity.getResources().getDrawable(R.drawable.oval_green));
		}
		
		if(trains.get(position).get(5).equals("0"))
		{
			holder.tuesday.setBackground(activity.getResources().getDrawable(R.drawable.oval_red));
		}
		else
		{
			holder.tuesday.setBackground(activity.getResources().getDrawable(R.drawable.oval_green));
		}
		
		if(trains.get(position).get(6).equals("0"))
		{
			holder.wednesday.setBackground(activity.getResources().getDrawable(R.drawable.oval_red));
		}
		else
		{
			holder.wednesday.setBackground(activity.getResources().getDrawable(R.drawable.oval_green));
		}
		
		if(trains.get(position).get(7).equals("0"))
		{
			holder.thursday.setBackground(activity.getResources().getDrawable(R.drawable.oval_red));
		}
		else
		{
			holder.thursday.setBackground(activity.getResources().getDrawable(R.drawable.oval_green));
		}
		
		if(trains.get(position).get(8).equals("0"))
		{
			holder.friday.setBackground(activity.getResources().getDrawable(R.drawable.oval_red));
		}
		else
		{
			holder.friday.setBackground(activity.getResources().getDrawable(R.drawable.oval_green));
		}
		
		if(trains.get(position).get(9).equals("0"))
		{
			holder.saturday.setBackground(activity.getResources().getDrawable(R.drawable.oval_red));
		}
		else
		{
			holder.saturday.setBackground(activity.getResources().getDrawable(R.drawable.oval_green));
		}
			
		return convertView;
	}
	
    public static class ViewHolder 
    {
        TextView trainNumber;
        TextView trainName;
        TextView arrivalTime;
        TextView sunday;
        TextView monday;
        TextView tuesday;
        TextView wednesday;
        TextView thursday;
        TextView friday;
        TextView saturday;     
    }	
}
