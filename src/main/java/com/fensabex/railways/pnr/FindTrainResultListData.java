/*
 * Binds a list of trains to an expandable row layout for an Android list, with one row per entry
 * of trainDetails and that row's fares taken from the entry at the same index in fareLists.
 * getView inflates a row once, caches a few of its views in ViewHolder and attaches click
 * listeners. It then fills every row, whether new or recycled, from the maps: day backgrounds,
 * fare sections, speed, distance, time, pantry icon and station codes. The row's action links
 * either start an activity or write the chosen train's fields to the shared preferences opened in
 * the constructor and show a seat query dialog through the fragment manager.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobi.almenex.livetrainlocation.tool.R;

/**
 * List adapter whose row count and every bound value come from two parallel lists indexed by list
 * position; nothing is copied, so the caller's lists are read at bind and click time.
 */
public class FindTrainResultListData extends BaseAdapter
{


	/**
	 * One map per row, read by string keys such as "traincode", "srccode", "dstcode",
	 * "Mon".."Sun", "color_1a".."color_2s", "speed", "distance", "time", "pantry", "departure" and
	 * "arrivel"; a key whose value is missing makes the equals and concat calls below throw.
	 */
	List<HashMap<String, String>> trainDetails;
	Context context;
	/**
	 * Per-row fare strings, matched to trainDetails by index; a non-empty inner list is read at
	 * indexes 0 through 7, so it must hold at least eight entries.
	 */
	ArrayList<ArrayList<String>> fareLists;
	LayoutInflater inflater;
	FragmentManager fragmentManager;
	/**
	 * Preferences shared by the click listeners, which use them to pass the selected train's
	 * fields before a screen or dialog opens.
	 */
	SharedPreferences preferences;
	/**
	 * Stores the collaborators and resolves the layout inflater and the private preferences file;
	 * any exception is printed and swallowed, leaving the fields assigned before the failing step
	 * in place and the rest null.
	 */
	@SuppressLint("WrongConstant")
	public FindTrainResultListData(Context context,List<HashMap<String, String>> trainDetails, ArrayList<ArrayList<String>> fareLists, FragmentManager fragmentManager) 
	{

		try 
		{
			this.trainDetails=trainDetails;
			this.context=context;
			this.fareLists=fareLists;
			this.fragmentManager=fragmentManager;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			preferences=this.context.getSharedPreferences("mobi.almenex.livetrainlocation.tool", Context.MODE_PRIVATE);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	/**
	 * The row count follows trainDetails only, so fareLists must have at least as many entries or
	 * getView fails on the later rows.
	 */
	@Override
	public int getCount() 
	{

		return trainDetails.size();
	}
	/**
	 * Returns the boxed position rather than the row's map; callers that need the data must index
	 * trainDetails themselves.
	 */
	@Override
	public Object getItem(int position) {

		return position;
	}
	/**
	 * Row ids are just positions, so they change when the list contents shift.
	 */
	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Builds the row view when the list passes no view to reuse, then binds all data from the
	 * entry at position in the common block after the if, which runs for new and recycled rows
	 * alike.
	 */
	@SuppressLint("WrongConstant")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) 
	{
		// Set only when a new row is inflated; both paths then reload it from the view tag below.
		ViewHolder holder = null;
		if(convertView==null)
		{
			try
			{
				// The row is inflated without a parent, so the list attaches it itself.
				convertView = inflater.inflate(R.layout.flight_recycler_view, null);
				holder = new ViewHolder();
					holder.pantryImage = (ImageView) convertView.findViewById(R.id.pantry);

					holder.header_ll = (LinearLayout) convertView.findViewById(R.id.header_ll);
					holder.expandable_ll = (LinearLayout) convertView.findViewById(R.id.expandable_ll);
					holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
					// Tagging the holder lets a recycled row reach its cached views without
					// searching the tree again.
					convertView.setTag(holder);
					holder.expandable_ll.setVisibility(View.GONE);
					holder.arrow.setImageResource(R.drawable.down);
					// A final copy is needed so the anonymous listener can reach this row's own
					// holder.
					final ViewHolder clickHolder = holder;
					// Tapping the header toggles the expandable area and flips the arrow; the
					// state lives only in the views, so the binding below collapses it again on
					// every rebind.
					clickHolder.header_ll.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) 
						{
							if(clickHolder.expandable_ll.getVisibility()==View.GONE)
							{
								clickHolder.expandable_ll.setVisibility(View.VISIBLE);
								clickHolder.arrow.setImageResource(R.drawable.up);
							}
							else if(clickHolder.expandable_ll.getVisibility()==View.VISIBLE)
							{
								clickHolder.expandable_ll.setVisibility(View.GONE);
								clickHolder.arrow.setImageResource(R.drawable.down);
							}

						}
					});
					LinearLayout dts_ll = (LinearLayout) convertView.findViewById(R.id.dts_ll);
					LinearLayout fare_ll = (LinearLayout) convertView.findViewById(R.id.fare_ll);
					TextView tn_tv=(TextView)convertView.findViewById(R.id.trainname);
					TextView mon_tv=(TextView)convertView.findViewById(R.id.mon);
					TextView tue_tv=(TextView)convertView.findViewById(R.id.tue);
					TextView wed_tv=(TextView)convertView.findViewById(R.id.wed);
					TextView thu_tv=(TextView)convertView.findViewById(R.id.thu);
					TextView fri_tv=(TextView)convertView.findViewById(R.id.fri);
					TextView sat_tv=(TextView)convertView.findViewById(R.id.sat);
					TextView sun_tv=(TextView)convertView.findViewById(R.id.sun);
					TextView dep_tv=(TextView)convertView.findViewById(R.id.dep);
					TextView arr_tv=(TextView)convertView.findViewById(R.id.arr);
					TextView arrcode_tv=(TextView)convertView.findViewById(R.id.arr_code);
					TextView depcode_tv=(TextView)convertView.findViewById(R.id.dep_code);
					TextView livestatus_tv=(TextView)convertView.findViewById(R.id.Live_Status);
					TextView route_tv=(TextView)convertView.findViewById(R.id.route);
					TextView seataval_tv=(TextView)convertView.findViewById(R.id.seat_availablity);
					TextView currentval_tv=(TextView)convertView.findViewById(R.id.current_availablity);
					TextView fare1a_tv=(TextView)convertView.findViewById(R.id.fare_1A);
					TextView fare2a_tv=(TextView)convertView.findViewById(R.id.fare_2A);
					TextView fare3a_tv=(TextView)convertView.findViewById(R.id.fare_3a);
					TextView fare3e_tv=(TextView)convertView.findViewById(R.id.fare_3e);
					TextView farecc_tv=(TextView)convertView.findViewById(R.id.fare_cc);
					TextView farefc_tv=(TextView)convertView.findViewById(R.id.fare_fc);
					TextView faresl_tv=(TextView)convertView.findViewById(R.id.fare_sl);
					TextView fare2s_tv=(TextView)convertView.findViewById(R.id.fare_2s);
					TextView speed_tv=(TextView)convertView.findViewById(R.id.speed);
					TextView dist_tv=(TextView)convertView.findViewById(R.id.distance);
					TextView time_tv=(TextView)convertView.findViewById(R.id.time);

					LinearLayout fare_1A_ll=(LinearLayout)convertView.findViewById(R.id.fare_1A_ll);
					LinearLayout fare_2A_ll=(LinearLayout)convertView.findViewById(R.id.fare_2A_ll);
					LinearLayout fare_3A_ll=(LinearLayout)convertView.findViewById(R.id.fare_3A_ll);
					LinearLayout fare_3e_ll=(LinearLayout)convertView.findViewById(R.id.fare_3e_ll);
					LinearLayout fare_cc_ll=(LinearLayout)convertView.findViewById(R.id.fare_cc_ll);
					LinearLayout fare_fc_ll=(LinearLayout)convertView.findViewById(R.id.fare_fc_ll);
					LinearLayout fare_sl_ll=(LinearLayout)convertView.findViewById(R.id.fare_sl_ll);
					LinearLayout fare_2s_ll=(LinearLayout)convertView.findViewById(R.id.fare_2s_ll);
					// All fare sections start hidden and are shown one by one from the row's
					// "color_*" flags.
					fare_1A_ll.setVisibility(View.GONE);
					fare_2A_ll.setVisibility(View.GONE);
					fare_3A_ll.setVisibility(View.GONE);
					fare_3e_ll.setVisibility(View.GONE);
					fare_cc_ll.setVisibility(View.GONE);
					fare_fc_ll.setVisibility(View.GONE);
					fare_sl_ll.setVisibility(View.GONE);
					fare_2s_ll.setVisibility(View.GONE);
					// The row is found at click time with getPositionForView instead of using the
					// captured position, because a recycled view may now show another row.
					livestatus_tv.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							int position = ((AdapterView<?>) parent).getPositionForView(v);
							Intent intent=new Intent(context,LiveStatusResult1.class);
							// The live status screen gets the train code as the "src" extra.
							intent.putExtra("src", trainDetails.get(position).get("traincode"));
							context.startActivity(intent);
						}
					});
					route_tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int position = ((AdapterView<?>) parent).getPositionForView(v);
							Intent intent=new Intent(context,RouteResult.class);
							// The route screen gets its input through the "traincode" preference,
							// stored as stationname and traincode joined with "-", for example
							// "X-12345"; the seat link below writes the same key with the bare
							// code.
							preferences.edit().putString("traincode", trainDetails.get(position).get("stationname")+"-"+trainDetails.get(position).get("traincode")).commit();
							context.startActivity(intent);
						}
					});


					seataval_tv.setOnClickListener(new View.OnClickListener() {
						@SuppressLint("NewApi")
						@Override
						public void onClick(View v) {
							int position = ((AdapterView<?>) parent).getPositionForView(v);
							try
							{
								// Each field is written and committed on its own, before the
								// dialog is shown, so all eight values are already in the file
								// when it opens.
								preferences.edit().putString("srccode", trainDetails.get(position).get("srccode")).commit();
								preferences.edit().putString("dstcode", trainDetails.get(position).get("dstcode")).commit();
								preferences.edit().putString("traincode", trainDetails.get(position).get("traincode")).commit();
								preferences.edit().putString("trainname", trainDetails.get(position).get("stationname")).commit();
								preferences.edit().putString("day", trainDetails.get(position).get("date")).commit();
								preferences.edit().putString("month", trainDetails.get(position).get("month")).commit();
								// "withclass" is "no" and "tag" is "seat" here, while the current
								// availability link writes "current" under the same key.
								preferences.edit().putString("withclass", "no").commit();
								preferences.edit().putString("tag", "seat").commit();
								DialogFragmentSeatQueryWithClass seat_with_class=DialogFragmentSeatQueryWithClass.newInstance(context);
								seat_with_class.show(fragmentManager,"Sample Fragment");
							}
							catch(Exception e)
							{

							}
						}
					});

					currentval_tv.setOnClickListener(new View.OnClickListener() {
						@SuppressLint("NewApi")
						@Override
						public void onClick(View v) {
							int position = ((AdapterView<?>) parent).getPositionForView(v);
							try
							{
								preferences.edit().putString("srccode", trainDetails.get(position).get("srccode")).commit();
								preferences.edit().putString("dstcode", trainDetails.get(position).get("dstcode")).commit();
								preferences.edit().putString("traincode", trainDetails.get(position).get("traincode")).commit();
								preferences.edit().putString("trainname", trainDetails.get(position).get("stationname")).commit();
								preferences.edit().putString("day", trainDetails.get(position).get("date")).commit();
								preferences.edit().putString("month", trainDetails.get(position).get("month")).commit();
								preferences.edit().putString("withclass", "no").commit();
								preferences.edit().putString("tag", "current").commit();
								DialogFragmentSeatQueryWithClass seat_with_class1=DialogFragmentSeatQueryWithClass.newInstance(context);
								seat_with_class1.show(fragmentManager,"Sample Fragment");
							}
							catch(Exception e)
							{

							}
						}
					});


					// The text, backgrounds and visibilities set from here to the end of this
					// block are set again by the common binding below, so that binding decides
					// what the row shows.
					tn_tv.setText(trainDetails.get(position).get("stationname")+" - "+trainDetails.get(position).get("traincode"));

					if(trainDetails.get(position).get("Mon").equals("green"))
						mon_tv.setBackgroundResource(R.drawable.ovel_red);
					else
						mon_tv.setBackgroundResource(R.drawable.ovel_green);

					if(trainDetails.get(position).get("Tue").equals("green"))
						tue_tv.setBackgroundResource(R.drawable.ovel_red);

					else
						tue_tv.setBackgroundResource(R.drawable.ovel_green);

					if(trainDetails.get(position).get("Wed").equals("green"))
						wed_tv.setBackgroundResource(R.drawable.ovel_red);

					else
						wed_tv.setBackgroundResource(R.drawable.ovel_green);

					if(trainDetails.get(position).get("Thu").equals("green"))
						thu_tv.setBackgroundResource(R.drawable.ovel_red);

					else
						thu_tv.setBackgroundResource(R.drawable.ovel_green);

					if(trainDetails.get(position).get("Fri").equals("green"))
						fri_tv.setBackgroundResource(R.drawable.ovel_red);

					else
						fri_tv.setBackgroundResource(R.drawable.ovel_green);


					if(trainDetails.get(position).get("Sat").equals("green"))
						sat_tv.setBackgroundResource(R.drawable.ovel_red);


					else
						sat_tv.setBackgroundResource(R.drawable.ovel_green);

					if(trainDetails.get(position).get("Sun").equals("green"))
						sun_tv.setBackgroundResource(R.drawable.ovel_red);


					else
						sun_tv.setBackgroundResource(R.drawable.ovel_green);



					if(trainDetails.get(position).get("color_1a").equals("green"))
						fare_1A_ll.setVisibility(View.VISIBLE);

					if(trainDetails.get(position).get("color_2a").equals("green"))
						fare_2A_ll.setVisibility(View.VISIBLE);

					if(trainDetails.get(position).get("color_3a").equals("green"))
						fare_3A_ll.setVisibility(View.VISIBLE);

					if(trainDetails.get(position).get("color_3e").equals("green"))
						fare_3e_ll.setVisibility(View.VISIBLE);

					if(trainDetails.get(position).get("color_cc").equals("green"))
						fare_cc_ll.setVisibility(View.VISIBLE);

					if(trainDetails.get(position).get("color_fc").equals("green"))
						fare_fc_ll.setVisibility(View.VISIBLE);

					if(trainDetails.get(position).get("color_sl").equals("green"))
						fare_sl_ll.setVisibility(View.VISIBLE);

					if(trainDetails.get(position).get("color_2s").equals("green"))
						fare_2s_ll.setVisibility(View.VISIBLE);






					// Fare indexes do not follow screen order: 0 is 1A, 1 is 2A, 2 is 3A, 3 is CC,
					// 4 is FC, 5 is SL, 6 is 2S and 7 is 3E.
					String fare_2A=fareLists.get(position).get(1);
					String fare_3A=fareLists.get(position).get(2);
					String fare_3E=fareLists.get(position).get(7);
					String fare_CC=fareLists.get(position).get(3);
					String fare_FC=fareLists.get(position).get(4);
					String fare_sl=fareLists.get(position).get(5);
					String fare_2s=fareLists.get(position).get(6);


					fare1a_tv.setText(fareLists.get(position).get(0));
					fare2a_tv.setText(fare_2A);
					fare3a_tv.setText(fare_3A);
					fare3e_tv.setText(fare_3E);
					farecc_tv.setText(fare_CC);
					farefc_tv.setText(fare_FC);
					faresl_tv.setText(fare_sl);
					fare2s_tv.setText(fare_2s);

					speed_tv.setText(trainDetails.get(position).get("speed").concat(" Km/hr").trim());
					dist_tv.setText(trainDetails.get(position).get("distance").concat(" Km").trim());
					time_tv.setText(trainDetails.get(position).get("time").replace(".",":").concat(" Hrs").trim());

					if(trainDetails.get(position).get("pantry").equals("1"))
					{
						holder.pantryImage.setImageResource(R.drawable.no_pantry);
					}
					else {
						holder.pantryImage.setImageResource(R.drawable.pantry);
					}
					dep_tv.setText(trainDetails.get(position).get("departure"));
					arr_tv.setText(trainDetails.get(position).get("arrivel"));
					depcode_tv.setText(trainDetails.get(position).get("dstcode"));
					arrcode_tv.setText(trainDetails.get(position).get("srccode"));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		// Newly inflated rows and recycled rows are both bound here.
		holder = (ViewHolder) convertView.getTag();

		// A recycled row keeps the visibility it had for its last position, so the expandable area
		// is collapsed and the arrow reset before binding the new data.
		holder.expandable_ll.setVisibility(View.GONE);
		holder.arrow.setImageResource(R.drawable.down);

		// Only four views are cached in the holder; every other view is looked up again on each
		// bind.
		LinearLayout dts_ll = (LinearLayout) convertView.findViewById(R.id.dts_ll);
		LinearLayout fare_ll = (LinearLayout) convertView.findViewById(R.id.fare_ll);
		TextView tn_tv=(TextView)convertView.findViewById(R.id.trainname);
		TextView mon_tv=(TextView)convertView.findViewById(R.id.mon);
		TextView tue_tv=(TextView)convertView.findViewById(R.id.tue);
		TextView wed_tv=(TextView)convertView.findViewById(R.id.wed);
		TextView thu_tv=(TextView)convertView.findViewById(R.id.thu);
		TextView fri_tv=(TextView)convertView.findViewById(R.id.fri);
		TextView sat_tv=(TextView)convertView.findViewById(R.id.sat);
		TextView sun_tv=(TextView)convertView.findViewById(R.id.sun);
		TextView dep_tv=(TextView)convertView.findViewById(R.id.dep);
		TextView arr_tv=(TextView)convertView.findViewById(R.id.arr);
		TextView arrcode_tv=(TextView)convertView.findViewById(R.id.arr_code);
		TextView depcode_tv=(TextView)convertView.findViewById(R.id.dep_code);
		TextView livestatus_tv=(TextView)convertView.findViewById(R.id.Live_Status);
		TextView route_tv=(TextView)convertView.findViewById(R.id.route);
		TextView seataval_tv=(TextView)convertView.findViewById(R.id.seat_availablity);
		TextView currentval_tv=(TextView)convertView.findViewById(R.id.current_availablity);
		TextView fare1a_tv=(TextView)convertView.findViewById(R.id.fare_1A);
		TextView fare2a_tv=(TextView)convertView.findViewById(R.id.fare_2A);
		TextView fare3a_tv=(TextView)convertView.findViewById(R.id.fare_3a);
		TextView fare3e_tv=(TextView)convertView.findViewById(R.id.fare_3e);
		TextView farecc_tv=(TextView)convertView.findViewById(R.id.fare_cc);
		TextView farefc_tv=(TextView)convertView.findViewById(R.id.fare_fc);
		TextView faresl_tv=(TextView)convertView.findViewById(R.id.fare_sl);
		TextView fare2s_tv=(TextView)convertView.findViewById(R.id.fare_2s);
		TextView speed_tv=(TextView)convertView.findViewById(R.id.speed);
		TextView dist_tv=(TextView)convertView.findViewById(R.id.distance);
		TextView time_tv=(TextView)convertView.findViewById(R.id.time);

		LinearLayout fare_1A_ll=(LinearLayout)convertView.findViewById(R.id.fare_1A_ll);
		LinearLayout fare_2A_ll=(LinearLayout)convertView.findViewById(R.id.fare_2A_ll);
		LinearLayout fare_3A_ll=(LinearLayout)convertView.findViewById(R.id.fare_3A_ll);
		LinearLayout fare_3e_ll=(LinearLayout)convertView.findViewById(R.id.fare_3e_ll);
		LinearLayout fare_cc_ll=(LinearLayout)convertView.findViewById(R.id.fare_cc_ll);
		LinearLayout fare_fc_ll=(LinearLayout)convertView.findViewById(R.id.fare_fc_ll);
		LinearLayout fare_sl_ll=(LinearLayout)convertView.findViewById(R.id.fare_sl_ll);
		LinearLayout fare_2s_ll=(LinearLayout)convertView.findViewById(R.id.fare_2s_ll);
		// The fare sections are hidden again so that sections shown for the row this view
		// displayed before don't carry over.
		fare_1A_ll.setVisibility(View.GONE);
		fare_2A_ll.setVisibility(View.GONE);
		fare_3A_ll.setVisibility(View.GONE);
		fare_3e_ll.setVisibility(View.GONE);
		fare_cc_ll.setVisibility(View.GONE);
		fare_fc_ll.setVisibility(View.GONE);
		fare_sl_ll.setVisibility(View.GONE);
		fare_2s_ll.setVisibility(View.GONE);

		// The title joins the "stationname" and "traincode" values with " - ".
		tn_tv.setText(trainDetails.get(position).get("stationname")+" - "+trainDetails.get(position).get("traincode"));

		// A day value of exactly "green" gives a green oval and any other value a red one; the
		// same rule is repeated for each day through Sunday.
		if(trainDetails.get(position).get("Mon").equals("green"))

			mon_tv.setBackgroundResource(R.drawable.ovel_green);
		else

			mon_tv.setBackgroundResource(R.drawable.ovel_red);

		if(trainDetails.get(position).get("Tue").equals("green"))

			tue_tv.setBackgroundResource(R.drawable.ovel_green);
		else

			tue_tv.setBackgroundResource(R.drawable.ovel_red);

		if(trainDetails.get(position).get("Wed").equals("green"))

			wed_tv.setBackgroundResource(R.drawable.ovel_green);
		else

			wed_tv.setBackgroundResource(R.drawable.ovel_red);

		if(trainDetails.get(position).get("Thu").equals("green"))

			thu_tv.setBackgroundResource(R.drawable.ovel_green);
		else

			thu_tv.setBackgroundResource(R.drawable.ovel_red);

		if(trainDetails.get(position).get("Fri").equals("green"))

			fri_tv.setBackgroundResource(R.drawable.ovel_green);
		else

			fri_tv.setBackgroundResource(R.drawable.ovel_red);


		if(trainDetails.get(position).get("Sat").equals("green"))

			sat_tv.setBackgroundResource(R.drawable.ovel_green);


		else

			sat_tv.setBackgroundResource(R.drawable.ovel_red);

		if(trainDetails.get(position).get("Sun").equals("green"))

			sun_tv.setBackgroundResource(R.drawable.ovel_green);

		else

			sun_tv.setBackgroundResource(R.drawable.ovel_red);



		// Only sections whose flag equals "green" become visible; any other value leaves the
		// section hidden from the reset above.
		if(trainDetails.get(position).get("color_1a").equals("green"))
			fare_1A_ll.setVisibility(View.VISIBLE);

		if(trainDetails.get(position).get("color_2a").equals("green"))
			fare_2A_ll.setVisibility(View.VISIBLE);

		if(trainDetails.get(position).get("color_3a").equals("green"))
			fare_3A_ll.setVisibility(View.VISIBLE);

		if(trainDetails.get(position).get("color_3e").equals("green"))
			fare_3e_ll.setVisibility(View.VISIBLE);

		if(trainDetails.get(position).get("color_cc").equals("green"))
			fare_cc_ll.setVisibility(View.VISIBLE);

		if(trainDetails.get(position).get("color_fc").equals("green"))
			fare_fc_ll.setVisibility(View.VISIBLE);

		if(trainDetails.get(position).get("color_sl").equals("green"))
			fare_sl_ll.setVisibility(View.VISIBLE);

		if(trainDetails.get(position).get("color_2s").equals("green"))
			fare_2s_ll.setVisibility(View.VISIBLE);

		// Since && binds tighter than ||, the condition holds as soon as the fare list has size
		// zero; the empty speed, distance, time and pantry checks only join the third operand,
		// which already needs an empty list. For a list of size 8 none of the operands holds and
		// both sections stay as they were.
		if((fareLists.get(position).size()==0)||(fareLists.get(position)==null)||(fareLists.get(position).isEmpty())&&(trainDetails.get(position).get("speed").equals(""))
				&&(trainDetails.get(position).get("distance").equals(""))&&(trainDetails.get(position).get("time").equals(""))
				&&(trainDetails.get(position).get("pantry").equals("")))
		{
			fare_ll.setVisibility(View.GONE);
			dts_ll.setVisibility(View.GONE);
		}

		// Fares are read only from a non-empty list, which must then have indexes 0 through 7,
		// using the same index-to-class mapping as above.
		if (!fareLists.get(position).isEmpty()) {
		String fare_2A=fareLists.get(position).get(1);
		String fare_3A=fareLists.get(position).get(2);
		String fare_3E=fareLists.get(position).get(7);
		String fare_CC=fareLists.get(position).get(3);
		String fare_FC=fareLists.get(position).get(4);
		String fare_sl=fareLists.get(position).get(5);
		String fare_2s=fareLists.get(position).get(6);


		fare1a_tv.setText(fareLists.get(position).get(0));
		fare2a_tv.setText(fare_2A);
		fare3a_tv.setText(fare_3A);
		fare3e_tv.setText(fare_3E);
		farecc_tv.setText(fare_CC);
		farefc_tv.setText(fare_FC);
		faresl_tv.setText(fare_sl);
		fare2s_tv.setText(fare_2s);
		}

		// Units are appended and the result trimmed, so "120" gives "120 Km/hr" while an empty
		// value gives just "Km/hr"; time also turns dots into colons, so "12.30" gives "12:30
		// Hrs".
		speed_tv.setText(trainDetails.get(position).get("speed").concat(" Km/hr").trim());
		dist_tv.setText(trainDetails.get(position).get("distance").concat(" Km").trim());
		time_tv.setText(trainDetails.get(position).get("time").replace(".",":").concat(" Hrs").trim());

		// A pantry value of exactly "1" shows the pantry icon; anything else, including an empty
		// string, shows the no-pantry icon.
		if(trainDetails.get(position).get("pantry").equals("1"))
		{
			holder.pantryImage.setImageResource(R.drawable.pantry);
		}
		else {
			holder.pantryImage.setImageResource(R.drawable.no_pantry);
		}
		dep_tv.setText(trainDetails.get(position).get("departure"));
		arr_tv.setText(trainDetails.get(position).get("arrivel"));
		// The departure code view shows "srccode" and the arrival code view shows "dstcode", next
		// to the departure and arrival times.
		depcode_tv.setText(trainDetails.get(position).get("srccode"));
		arrcode_tv.setText(trainDetails.get(position).get("dstcode"));
		return convertView;


	}
	/**
	 * Holds the views that the header click listener and the rebinding step both need for a row;
	 * it is created once per inflated row and stored as that row's tag.
	 */
	public static class ViewHolder {
		public LinearLayout header_ll;
		public LinearLayout expandable_ll;
		public ImageView arrow;
		/**
		 * The pantry icon, which is replaced on every bind from the row's "pantry" value.
		 */
		ImageView pantryImage;

	}
}
