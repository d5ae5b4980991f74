/*
 * Builds the navigation menu, a list of nineteen labels taken from string resources, each of which
 * opens a screen when tapped. The order of the adapter.add calls fixes each label's position, and
 * onListItemClick maps positions 0 to 18 to targets in that same order. Adding, removing or
 * reordering an entry therefore means changing both places. Position 18 opens the app's store
 * listing through an ACTION_VIEW intent rather than starting one of the app's activities.
 */
package com.fensabex.railways.pnr;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fensabex.railways.pnr.Activity.AlarmActivityFreeappscollection;
import com.fensabex.railways.pnr.Activity.CoachLocator;
import com.fensabex.railways.pnr.Activity.FindTrain;
import com.fensabex.railways.pnr.Activity.LiveStatus1;
import com.fensabex.railways.pnr.Activity.MealCharge;
import com.fensabex.railways.pnr.Activity.PlatformEnquiry;
import com.fensabex.railways.pnr.Activity.PnrStatus;
import com.fensabex.railways.pnr.Activity.RefundBookTicket;
import com.fensabex.railways.pnr.Activity.RouteSchedule1;
import com.fensabex.railways.pnr.Activity.SeatAvailablity;
import com.fensabex.railways.pnr.Activity.SeatMap;
import com.fensabex.railways.pnr.Activity.StationStatus;
import com.fensabex.railways.pnr.Activity.TimeTable_ActivityFreeappscollection;
import com.fensabex.railways.pnr.Activity.TrainDiverted;
import com.fensabex.railways.pnr.Activity.TrainFare1;
import com.fensabex.railways.pnr.Activity.TrainRescheduled;
import com.fensabex.railways.pnr.Activity.Traincancelled_pager;

import mobi.almenex.livetrainlocation.tool.R;

public class SampleListFragment extends ListFragment {

	/**
	 * Reused for every click, so it holds only the most recently built intent.
	 */
	Intent intent;
	SharedPreferences pref;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		pref = getActivity().getSharedPreferences("DailySoapShedule", Context.MODE_PRIVATE);
		// Items are added in display order, so the i-th add here is position i in onListItemClick:
		// timetable 0, live status 1, PNR 2, fare 3, find train 4, seat availability 5, route 6.
		SampleAdapter adapter = new SampleAdapter(getActivity());
		adapter.add(new SampleItem(getResources().getString(R.string.time_table1)));
		adapter.add(new SampleItem(getResources().getString(R.string.live_status1)));
		adapter.add(new SampleItem(getResources().getString(R.string.pnr_status1)));
		adapter.add(new SampleItem(getResources().getString(R.string.fare_enquiry1)));
		adapter.add(new SampleItem(getResources().getString(R.string.search_trains1)));
		adapter.add(new SampleItem(getResources().getString(R.string.seat_availability1)));
		adapter.add(new SampleItem(getResources().getString(R.string.route_schedule1)));
		
		
		// Continues at position 7 with station status, then platform 8 and coach locator 9.
		adapter.add(new SampleItem(getResources().getString(R.string.station_status1 )));
		
		adapter.add(new SampleItem(getResources().getString(R.string.platform_location1)));
		
		adapter.add(new SampleItem(getResources().getString(R.string.coach_locator1  )));
		
		// Cancelled, rescheduled and diverted trains take positions 10 to 12.
		adapter.add(new SampleItem(getResources().getString(R.string.train_cancelled1)));
		adapter.add(new SampleItem(getResources().getString(R.string.train_rescheduled1)));
		adapter.add(new SampleItem(getResources().getString(R.string.train_diverted1)));
		
		// Seat map 13, refund rules 14, meal charges 15 and alarm 16.
		adapter.add(new SampleItem(getResources().getString(R.string.seat_map1)));
		adapter.add(new SampleItem(getResources().getString(R.string.refund_rules1)));
		adapter.add(new SampleItem(getResources().getString(R.string.meal_charges1 )));
		adapter.add(new SampleItem(getResources().getString(R.string.text_set_alarm)));

		// The budget entry is position 17 and the rating entry, the last, is position 18.
		adapter.add(new SampleItem(getResources().getString(R.string.rail_budget1)));
		adapter.add(new SampleItem(getResources().getString(R.string.rate_us1)));
	
		setListAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		pref = getActivity().getSharedPreferences("DailySoapShedule", Context.MODE_PRIVATE);
		// Inflating with a null parent means the root element's layout_ attributes are not
		// applied.
		return inflater.inflate(R.layout.list, null);
	}

	@Override
	public void onListItemClick(ListView listView, View v, final int position,
			long id) {

		// Each branch builds an explicit intent with the application context and starts it from
		// the fragment. A position outside 0 to 18 starts nothing.
		if (position == 0) {
			intent = new Intent(getActivity().getApplicationContext(),
					TimeTable_ActivityFreeappscollection.class);
			startActivity(intent);

		}  else if (position == 1) {
			intent = new Intent(getActivity().getApplicationContext(),
					LiveStatus1.class);
			startActivity(intent);

		} else if (position == 2) {
			intent = new Intent(getActivity().getApplicationContext(),
					PnrStatus.class);
			startActivity(intent);

		}
		else if (position == 3) {
			intent = new Intent(getActivity().getApplicationContext(),
					TrainFare1.class);
			startActivity(intent);

		}
		
		
		
		else if (position == 4) {
			intent = new Intent(getActivity().getApplicationContext(),
					FindTrain.class);
			startActivity(intent);

		}
		
		
		else if (position == 5) {
			intent = new Intent(getActivity().getApplicationContext(),
					SeatAvailablity.class);
			startActivity(intent);

		}
		
		else if (position == 6) {
			intent = new Intent(getActivity().getApplicationContext(),
					RouteSchedule1.class);
			startActivity(intent);

		}

		
		
		else if (position == 7) {
			intent = new Intent(getActivity().getApplicationContext(),
					StationStatus.class);
			startActivity(intent);

		}
		
		
		else if (position == 8) {
			intent = new Intent(getActivity().getApplicationContext(),
					PlatformEnquiry.class);
			startActivity(intent);

		}
		
		
		else if (position == 9) {
			intent = new Intent(getActivity().getApplicationContext(),
					CoachLocator.class);
			startActivity(intent);

		}
		else if (position == 10) {
			intent = new Intent(getActivity().getApplicationContext(),
					Traincancelled_pager.class);
			startActivity(intent);

		}

		else if (position == 11) {
			 intent = new Intent(getActivity().getApplicationContext(),TrainRescheduled.class);
			
			startActivity(intent);

		}
		
		else if (position == 12) {

			 intent = new Intent(getActivity().getApplicationContext(),TrainDiverted.class);
			
			startActivity(intent);

		}
		

		
		else if (position == 13) {

			 intent = new Intent(getActivity().getApplicationContext(),SeatMap.class);
			
			startActivity(intent);

		}
		
		else if (position == 14) {
			
			
			 intent = new Intent(getActivity().getApplicationContext(),RefundBookTicket.class);
			
			startActivity(intent);

		}
		
		else if (position == 15) {
			intent = new Intent(getActivity().getApplicationContext(),
					MealCharge.class);
			startActivity(intent);

		}
		
		else if (position == 16) {

			 intent = new Intent(getActivity().getApplicationContext(),AlarmActivityFreeappscollection.class);
			
			startActivity(intent);

		}
		
		
		else if (position==17) {
		
			intent = new Intent(getActivity().getApplicationContext(),RailBudget.class);
		
			startActivity(intent);
			
		}
		
		
		else if(position==18)
		{
			// This entry has no activity of its own: the system picks an app that can handle the
			// store link.
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=com.fensabex.railways.pnr")));
		}
		
		// The superclass handler runs after the new screen is started, for every position.
		super.onListItemClick(listView, v, position, id);
	}

	/**
	 * Holds only the label text that a row displays.
	 */
	private class SampleItem {
		public String tag;

		public SampleItem(String tag) {
			this.tag = tag;

		}
	}

	public class SampleAdapter extends ArrayAdapter<SampleItem> {

		public SampleAdapter(Context context) {
			// Resource id 0 is passed because getView below inflates R.layout.row itself, so
			// ArrayAdapter's own row inflation is never used.
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is supplied, and a recycled row just
			// gets new text.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.row, null);
			}
			TextView title = (TextView) convertView
					.findViewById(R.id.row_title);
			title.setText(getItem(position).tag);

			return convertView;
		}

	}

}
