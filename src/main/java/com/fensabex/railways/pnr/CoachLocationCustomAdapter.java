/*
 * Feeds a list of coach names into rows of the coach_location_list layout, each row showing a
 * position number and a name. When the list is empty it still reports one row and fills it with 0
 * and the no-data text. Row views are reused through a ViewHolder kept in each view's tag.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.almenex.livetrainlocation.tool.R;

public class CoachLocationCustomAdapter extends BaseAdapter {

	/**
	 * Holds a row's two TextViews so a reused row skips the findViewById lookups.
	 */
	public static class ViewHolder {

		public TextView coach_list_position;
		public TextView coach_list_name;

	}

	private Context activity;
	ArrayList<String> coachNames = new ArrayList<>();
	private LayoutInflater inflater = null;

	public CoachLocationCustomAdapter(Context context, ArrayList<String> coachNames) {
		activity = context;
		// Keeps the caller's list reference, so later changes to it show after
		// notifyDataSetChanged.
		this.coachNames = coachNames;
	}

	@Override
	public int getCount() {

		// Shows a single "no data" row when the list is empty
		if (coachNames.size() <= 0)
			return 1;
		return coachNames.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@SuppressLint("WrongConstant")
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		final ViewHolder holder;

		// A new row is inflated only when no reused view is supplied; otherwise the holder comes
		// from the tag.
		if (convertView == null) {

			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.coach_location_list, null);
			holder = new ViewHolder();

			holder.coach_list_position = (TextView) vi
					.findViewById(R.id.coach_list_position);
			holder.coach_list_name = (TextView) vi
					.findViewById(R.id.coach_list_name);
			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();

		// Matches getCount's single placeholder row, so position 0 is valid even when the list is
		// empty.
		if (coachNames.size() <= 0) {
			holder.coach_list_position.setText("" + 0);
			holder.coach_list_name.setText(""
					+ activity.getResources().getString(R.string.text_no_data));

		} else {
			// The number shown is zero-based: the first coach shows 0, the third shows 2.
			holder.coach_list_position.setText("" + position);
			holder.coach_list_name.setText(coachNames.get(position) + "");
		}

		return vi;
	}

}
