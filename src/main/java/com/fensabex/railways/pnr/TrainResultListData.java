/*
 * Backs a list of train search results. Each entry is a map of string fields, shown as one
 * expandable row: name and number, running days, times and station codes, class availability,
 * fares, speed, distance, duration and pantry. The adapter keeps three lists: the rows now shown,
 * a snapshot taken on the first search, and a scratch list of matches, so filter replaces the
 * shown rows and search narrows them by name or number. Row buttons save the chosen train's fields
 * to app preferences, then open the live status or route screen or a seat query dialog.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import mobi.almenex.livetrainlocation.tool.R;

/**
 * Adapter for an AdapterView such as a ListView. getView casts its parent to AdapterView, so the
 * adapter must be attached to one. Every row reads fixed keys from its map and calls trim or
 * equals on them, so each map needs all of these keys with non-null values.
 */
public class TrainResultListData extends BaseAdapter {

    /**
     * Host activity, used for the inflater, the preferences, starting screens and creating the
     * seat dialog.
     */
    Activity activity;
    /**
     * Rows now shown. getCount and getView read it, and filter and search replace its contents in
     * place.
     */
    List<HashMap<String, String>> displayList = new ArrayList<>();
    /**
     * Scratch list for search. It is cleared at the start of each search and then copied into
     * displayList.
     */
    List<HashMap<String, String>> matchedList = new ArrayList<>();
    /**
     * Copy of displayList taken on the first search. Every search matches against this copy, not
     * against the current display.
     */
    List<HashMap<String, String>> originalList = new ArrayList<>();
    FragmentManager fragmentManager;
    /**
     * True until the first search, which is when originalList gets its snapshot.
     */
    Boolean firstSearch = true;
    /**
     * Static, so it is shared by all instances, and each constructor call replaces it with the
     * inflater of its own activity.
     */
    private static LayoutInflater inflater = null;
    /**
     * Position of the row whose button was last clicked or last bound. One value is shared by all
     * rows, so each click handler sets it again before using it.
     */
    private int position;
    /**
     * Private preferences file through which the click handlers pass the chosen train to the
     * screens they open.
     */
    SharedPreferences prefs;

    /**
     * Copies the rows and looks up the inflater and preferences. Any exception is printed and
     * swallowed; a null list fails at addAll, so fragmentManager, inflater and prefs stay null.
     */
    @SuppressLint("WrongConstant")
    public TrainResultListData(Activity activity, List<HashMap<String, String>> list, FragmentManager fragmentManager) {

        try {
            this.activity = activity;
            // Copies references to the maps. Adding or removing entries in the caller's list later
            // does not change displayList, but editing one of the maps does.
            displayList.addAll(list);
            this.fragmentManager = fragmentManager;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            prefs = this.activity.getSharedPreferences("mobi.almenex.livetrainlocation.tool", Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the shown rows with the given list and redraws. originalList is not touched, so a
     * later search still matches against the first snapshot, not against this list.
     */
    public void filter(List<HashMap<String, String>> list) {
        // Passing the list to its own removeAll removes every element, which empties it.
        displayList.removeAll(displayList);
        displayList.addAll(list);
        System.out.println("DATA:=- ::" + " " + displayList.size() + " = " + list.size());
        notifyDataSetChanged();
    }

    /**
     * Row count is the size of displayList, so it changes after filter and search.
     */
    public int getCount() {
        return displayList.size();
    }

    /**
     * Returns the position itself as an Integer, not the row's map; callers must read displayList
     * to get the data.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds one row. A new view is inflated, wired and bound inside the try block, and then falls
     * through to the shared binding at the end. A recycled view goes straight to the shared
     * binding. If the try block throws, the catch block binds the row its own way and returns
     * early.
     */
    @SuppressLint("WrongConstant")
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder = null;

        // Only freshly inflated rows get click listeners, and a recycled view keeps the ones it
        // already has. That is why the handlers work out their row at click time and do not trust
        // the position captured here.
        if (convertView == null) {

            try {
                // Inflated with no parent, so layout parameters from the row's root are not
                // applied against the list.
                vi = inflater.inflate(R.layout.trainresult_row_new, null);

                final ViewHolder newHolder = new ViewHolder();
                    newHolder.pantry = (ImageView) vi.findViewById(R.id.pantry);
                    newHolder.header_ll = (LinearLayout) vi.findViewById(R.id.header_ll);
                    newHolder.expandable_ll = (LinearLayout) vi.findViewById(R.id.expandable_ll);
                    newHolder.arrow = (ImageView) vi.findViewById(R.id.arrow);

                    // A freshly inflated row is bound by the same code as a recycled one below
                    vi.setTag(newHolder);

                    // Rows start collapsed, with the down arrow.
                    newHolder.expandable_ll.setVisibility(View.GONE);
                    newHolder.arrow.setImageResource(R.drawable.down);

                    // Clicking the header toggles the detail section and flips the arrow. The
                    // shared binding collapses the row again every time it is rebound, so an
                    // expanded row does not stay open after it scrolls away and back.
                    newHolder.header_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (newHolder.expandable_ll.getVisibility() == View.GONE) {
                                newHolder.expandable_ll.setVisibility(View.VISIBLE);
                                newHolder.arrow.setImageResource(R.drawable.up);

                            } else if (newHolder.expandable_ll.getVisibility() == View.VISIBLE) {
                                newHolder.expandable_ll.setVisibility(View.GONE);
                                newHolder.arrow.setImageResource(R.drawable.down);
                            }


                        }
                    });

                    LinearLayout dts_ll = (LinearLayout) vi.findViewById(R.id.dts_ll);
                    LinearLayout fare_ll = (LinearLayout) vi.findViewById(R.id.fare_ll);

                    TextView trainname = (TextView) vi.findViewById(R.id.trainname);
                    TextView mon = (TextView) vi.findViewById(R.id.mon);
                    TextView tue = (TextView) vi.findViewById(R.id.tue);
                    TextView wed = (TextView) vi.findViewById(R.id.wed);
                    TextView thu = (TextView) vi.findViewById(R.id.thu);
                    TextView fri = (TextView) vi.findViewById(R.id.fri);
                    TextView sat = (TextView) vi.findViewById(R.id.sat);
                    TextView sun = (TextView) vi.findViewById(R.id.sun);


                    TextView dep = (TextView) vi.findViewById(R.id.dep);
                    TextView arr = (TextView) vi.findViewById(R.id.arr);
                    TextView arr_code = (TextView) vi.findViewById(R.id.arr_code);
                    TextView dep_code = (TextView) vi.findViewById(R.id.dep_code);

                    TextView a1 = (TextView) vi.findViewById(R.id.a1);
                    TextView a2 = (TextView) vi.findViewById(R.id.a2);
                    TextView a3 = (TextView) vi.findViewById(R.id.a3);
                    TextView e3 = (TextView) vi.findViewById(R.id.e3);

                    TextView cc = (TextView) vi.findViewById(R.id.cc);
                    TextView fc = (TextView) vi.findViewById(R.id.fc);
                    TextView sl = (TextView) vi.findViewById(R.id.sl);
                    TextView s2 = (TextView) vi.findViewById(R.id.s2);

                    TextView liveStatus = (TextView) vi.findViewById(R.id.Live_Status);
                    TextView route = (TextView) vi.findViewById(R.id.route);

                    TextView seat_availablity = (TextView) vi.findViewById(R.id.seat_availablity);
                    TextView current_availablity = (TextView) vi.findViewById(R.id.current_availablity);

                    TextView fare_1A = (TextView) vi.findViewById(R.id.fare_1A);
                    TextView fare_2A = (TextView) vi.findViewById(R.id.fare_2A);

                    TextView fare_3a = (TextView) vi.findViewById(R.id.fare_3a);
                    TextView fare_3e = (TextView) vi.findViewById(R.id.fare_3e);

                    TextView fare_cc = (TextView) vi.findViewById(R.id.fare_cc);
                    TextView fare_fc = (TextView) vi.findViewById(R.id.fare_fc);
                    TextView fare_sl = (TextView) vi.findViewById(R.id.fare_sl);
                    TextView fare_2s = (TextView) vi.findViewById(R.id.fare_2s);

                    TextView speed = (TextView) vi.findViewById(R.id.speed);
                    TextView distance = (TextView) vi.findViewById(R.id.distance);

                    TextView time = (TextView) vi.findViewById(R.id.time);

                    LinearLayout fare_1A_ll = (LinearLayout) vi.findViewById(R.id.fare_1A_ll);
                    LinearLayout fare_2A_ll = (LinearLayout) vi.findViewById(R.id.fare_2A_ll);
                    LinearLayout fare_3A_ll = (LinearLayout) vi.findViewById(R.id.fare_3A_ll);
                    LinearLayout fare_3e_ll = (LinearLayout) vi.findViewById(R.id.fare_3e_ll);
                    LinearLayout fare_cc_ll = (LinearLayout) vi.findViewById(R.id.fare_cc_ll);
                    LinearLayout fare_fc_ll = (LinearLayout) vi.findViewById(R.id.fare_fc_ll);
                    LinearLayout fare_sl_ll = (LinearLayout) vi.findViewById(R.id.fare_sl_ll);
                    LinearLayout fare_2s_ll = (LinearLayout) vi.findViewById(R.id.fare_2s_ll);


                    // Every fare row starts hidden, and only classes marked green below are shown
                    // again.
                    fare_1A_ll.setVisibility(View.GONE);
                    fare_2A_ll.setVisibility(View.GONE);
                    fare_3A_ll.setVisibility(View.GONE);
                    fare_3e_ll.setVisibility(View.GONE);
                    fare_cc_ll.setVisibility(View.GONE);
                    fare_fc_ll.setVisibility(View.GONE);
                    fare_sl_ll.setVisibility(View.GONE);
                    fare_2s_ll.setVisibility(View.GONE);

                    // This assignment is replaced inside the handler by the position of the
                    // clicked view.
                    this.position = position;
                    liveStatus.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // getPositionForView maps the clicked view to its current position in
                            // the list, so the handler works for whichever item the recycled row
                            // now shows.
                            TrainResultListData.this.position = ((AdapterView<?>) parent).getPositionForView(arg0);
                            Intent in = new Intent(activity, LiveStatusResult1.class);

                            // Only the train code is passed to the live status screen, as the
                            // extra "src".
                            in.putExtra("src", displayList.get(TrainResultListData.this.position).get("traincode"));

                            activity.startActivity(in);
                        }
                    });

                    this.position = position;
                    route.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            TrainResultListData.this.position = ((AdapterView<?>) parent).getPositionForView(arg0);
                            Intent in = new Intent(activity, RouteResult.class);
                            // Stores "stationname-traincode" under the key "traincode", and opens
                            // the route screen with no extras. Example: name "Express" and code
                            // "12345" store "Express-12345".
                            prefs.edit().putString("traincode", displayList.get(TrainResultListData.this.position).get("stationname") + "-" + displayList.get(TrainResultListData.this.position).get("traincode")).commit();

                            System.out.println("tranin;;;;;;;;;;;;;;" + displayList.get(TrainResultListData.this.position).get("traincode"));
                            activity.startActivity(in);
                        }
                    });


                    // A row with a blank class list has no classes to query, so both availability
                    // buttons are hidden.
                    if (displayList.get(position).get("class").trim().length() == 0) {
                        seat_availablity.setVisibility(View.GONE);
                        current_availablity.setVisibility(View.GONE);
                    }

                    this.position = position;
                    seat_availablity.setOnClickListener(new View.OnClickListener() {

                        @SuppressLint("NewApi")
                        @Override
                        public void onClick(View arg0) {
                            // The fields below are read from the row under the clicked view, not
                            // from the row that was bound when the listener was attached.
                            TrainResultListData.this.position = ((AdapterView<?>) parent).getPositionForView(arg0);
                            try {

                                // Each value is written by its own editor and committed
                                // synchronously, one key at a time. "trainname" takes the station
                                // name field and "day" takes the date field.
                                prefs.edit().putString("srccode", displayList.get(TrainResultListData.this.position).get("srccode")).commit();
                                prefs.edit().putString("dstcode", displayList.get(TrainResultListData.this.position).get("dstcode")).commit();
                                prefs.edit().putString("traincode", displayList.get(TrainResultListData.this.position).get("traincode")).commit();
                                prefs.edit().putString("trainname", displayList.get(TrainResultListData.this.position).get("stationname")).commit();
                                prefs.edit().putString("day", displayList.get(TrainResultListData.this.position).get("date")).commit();
                                prefs.edit().putString("month", displayList.get(TrainResultListData.this.position).get("month")).commit();
                                prefs.edit().putString("withclass", "yes").commit();
                                prefs.edit().putString("cl", displayList.get(TrainResultListData.this.position).get("class")).commit();
                                // The tag tells the dialog flow which query this is, "seat" here
                                // and "current" in the other handler.
                                prefs.edit().putString("tag", "seat").commit();


                                // Any exception in this handler, such as a missing key or a null
                                // fragment manager, is swallowed, and the dialog is then not
                                // shown.
                                String classes = displayList.get(TrainResultListData.this.position).get("class");
                                // Splits on commas and trims the spaces around each one. Example:
                                // "SL, 3A ,2A" gives ["SL","3A","2A"].
                                ArrayList<String> list = new ArrayList<String>(Arrays.asList(classes.split("\\s*,\\s*")));


                                // The dialog gets the activity and the class list. The train
                                // details reach it only through the preferences saved above.
                                DialogFragmentSeatQuery newFragment = DialogFragmentSeatQuery.newInstance(activity, list);
                                newFragment.show(fragmentManager, "Sample Fragment");
                            } catch (Exception exp) {

                            }
                        }
                    });

                    this.position = position;
                    current_availablity.setOnClickListener(new View.OnClickListener() {

                        @SuppressLint("NewApi")
                        @Override
                        public void onClick(View arg0) {
                            TrainResultListData.this.position = ((AdapterView<?>) parent).getPositionForView(arg0);
                            try {
                                prefs.edit().putString("srccode", displayList.get(TrainResultListData.this.position).get("srccode")).commit();
                                prefs.edit().putString("dstcode", displayList.get(TrainResultListData.this.position).get("dstcode")).commit();
                                prefs.edit().putString("traincode", displayList.get(TrainResultListData.this.position).get("traincode")).commit();
                                prefs.edit().putString("trainname", displayList.get(TrainResultListData.this.position).get("stationname")).commit();
                                prefs.edit().putString("day", displayList.get(TrainResultListData.this.position).get("date")).commit();
                                prefs.edit().putString("month", displayList.get(TrainResultListData.this.position).get("month")).commit();
                                prefs.edit().putString("withclass", "yes").commit();
                                prefs.edit().putString("cl", displayList.get(TrainResultListData.this.position).get("class")).commit();
                                // Same preference writes as the seat handler, except the tag is
                                // "current".
                                prefs.edit().putString("tag", "current").commit();

                                String classes = displayList.get(TrainResultListData.this.position).get("class");
                                ArrayList<String> list = new ArrayList<String>(Arrays.asList(classes.split("\\s*,\\s*")));


                                DialogFragmentSeatQuery newFragment = DialogFragmentSeatQuery.newInstance(activity, list);
                                newFragment.show(fragmentManager, "Sample Fragment");


                            } catch (Exception exp) {

                            }

                        }
                    });


                    // The shared binding at the end of getView sets all of this row's content
                    // again, so the values written in this block are replaced once it runs.
                    trainname.setText(displayList.get(position).get("stationname") + " - " + displayList.get(position).get("traincode"));

                    // Each weekday key holds "green" for a running day; any other value gives the
                    // red oval. A missing key throws, which sends a new row into the catch block.
                    if (displayList.get(position).get("Mon").equals("green"))
                        mon.setBackgroundResource(R.drawable.ovel_green);
                    else
                        mon.setBackgroundResource(R.drawable.ovel_red);

                    if (displayList.get(position).get("Tue").equals("green"))
                        tue.setBackgroundResource(R.drawable.ovel_green);
                    else
                        tue.setBackgroundResource(R.drawable.ovel_red);


                    if (displayList.get(position).get("Wed").equals("green"))
                        wed.setBackgroundResource(R.drawable.ovel_green);
                    else
                        wed.setBackgroundResource(R.drawable.ovel_red);

                    if (displayList.get(position).get("Thu").equals("green"))
                        thu.setBackgroundResource(R.drawable.ovel_green);
                    else
                        thu.setBackgroundResource(R.drawable.ovel_red);

                    if (displayList.get(position).get("Fri").equals("green"))
                        fri.setBackgroundResource(R.drawable.ovel_green);
                    else
                        fri.setBackgroundResource(R.drawable.ovel_red);

                    if (displayList.get(position).get("Sat").equals("green"))
                        sat.setBackgroundResource(R.drawable.ovel_green);
                    else
                        sat.setBackgroundResource(R.drawable.ovel_red);

                    if (displayList.get(position).get("Sun").equals("green"))
                        sun.setBackgroundResource(R.drawable.ovel_green);
                    else
                        sun.setBackgroundResource(R.drawable.ovel_red);


                    dep.setText(displayList.get(position).get("departure"));

                    arr.setText(displayList.get(position).get("arrivel"));

                    dep_code.setText(displayList.get(position).get("dstcode"));

                    arr_code.setText(displayList.get(position).get("srccode"));


                    // A class marked green gets a green oval and its fare row is made visible, and
                    // any other value leaves the fare row hidden.
                    if (displayList.get(position).get("color_1a").equals("green")) {
                        a1.setBackgroundResource(R.drawable.ovel_green);
                        fare_1A_ll.setVisibility(View.VISIBLE);
                    } else
                        a1.setBackgroundResource(R.drawable.ovel_red);


                    if (displayList.get(position).get("color_2a").equals("green")) {
                        a2.setBackgroundResource(R.drawable.ovel_green);
                        fare_2A_ll.setVisibility(View.VISIBLE);
                    } else
                        a2.setBackgroundResource(R.drawable.ovel_red);

                    if (displayList.get(position).get("color_3a").equals("green")) {
                        a3.setBackgroundResource(R.drawable.ovel_green);
                        fare_3A_ll.setVisibility(View.VISIBLE);
                    } else
                        a3.setBackgroundResource(R.drawable.ovel_red);


                    if (displayList.get(position).get("color_3e").equals("green")) {
                        e3.setBackgroundResource(R.drawable.ovel_green);
                        fare_3e_ll.setVisibility(View.VISIBLE);
                    } else
                        e3.setBackgroundResource(R.drawable.ovel_red);


                    if (displayList.get(position).get("color_cc").equals("green")) {
                        cc.setBackgroundResource(R.drawable.ovel_green);
                        fare_cc_ll.setVisibility(View.VISIBLE);
                    } else
                        cc.setBackgroundResource(R.drawable.ovel_red);


                    if (displayList.get(position).get("color_fc").equals("green")) {
                        fc.setBackgroundResource(R.drawable.ovel_green);
                        fare_fc_ll.setVisibility(View.VISIBLE);
                    } else
                        fc.setBackgroundResource(R.drawable.ovel_red);


                    if (displayList.get(position).get("color_sl").equals("green")) {
                        sl.setBackgroundResource(R.drawable.ovel_green);
                        fare_sl_ll.setVisibility(View.VISIBLE);
                    } else
                        sl.setBackgroundResource(R.drawable.ovel_red);


                    if (displayList.get(position).get("color_2s").equals("green")) {
                        s2.setBackgroundResource(R.drawable.ovel_green);
                        fare_2s_ll.setVisibility(View.VISIBLE);
                    } else
                        s2.setBackgroundResource(R.drawable.ovel_red);

                    // The fares field is one comma-separated string in a fixed class order.
                    String fares = displayList.get(position).get("fares");
                    // The list is padded with empty strings up to eight entries, so the reads of
                    // index 7 and below never go out of range. Example: "1500, 900" becomes
                    // ["1500","900","","","","","",""].
                    newHolder.fares = new ArrayList<String>(Arrays.asList(fares.split("\\s*,\\s*")));
                    while (newHolder.fares.size() < 8) newHolder.fares.add("");
                    // Fare index order: 0 is 1A, 1 is 2A, 2 is 3A, 3 is CC, 4 is FC, 5 is SL, 6 is
                    // 2S and 7 is 3E. So 3E is read from the last slot.
                    fare_1A.setText(newHolder.fares.get(0));
                    fare_2A.setText(newHolder.fares.get(1));
                    fare_3a.setText(newHolder.fares.get(2));
                    fare_3e.setText(newHolder.fares.get(7));
                    fare_cc.setText(newHolder.fares.get(3));
                    fare_fc.setText(newHolder.fares.get(4));
                    fare_sl.setText(newHolder.fares.get(5));
                    fare_2s.setText(newHolder.fares.get(6));

                    // The unit is added before trimming. An empty speed shows as "Km/hr" with no
                    // leading space, and "110" shows as "110 Km/hr".
                    speed.setText(displayList.get(position).get("speed").concat(" Km/hr").trim());
                    distance.setText(displayList.get(position).get("distance").concat(" Km").trim());
                    // A dot in the duration becomes a colon. Example: "5.30" shows as "5:30 Hrs".
                    time.setText(displayList.get(position).get("time").replace(".", ":").concat(" Hrs").trim());

                    // The pantry flag "1" shows the pantry icon; any other value shows the
                    // no-pantry icon.
                    if (displayList.get(position).get("pantry").equals("1"))
                        newHolder.pantry.setImageResource(R.drawable.pantry);
                    else
                        newHolder.pantry.setImageResource(R.drawable.no_pantry);


            } catch (Exception e) {
                // Reached when binding a new row throws. This path reads the holder from the view
                // tag, so it relies on setTag having run before the failure.
                e.printStackTrace();
                holder = (ViewHolder) vi.getTag();
                holder.expandable_ll.setVisibility(View.GONE);
                holder.arrow.setImageResource(R.drawable.down);

                LinearLayout dts_ll = (LinearLayout) vi.findViewById(R.id.dts_ll);
                LinearLayout fare_ll = (LinearLayout) vi.findViewById(R.id.fare_ll);

                TextView trainname = (TextView) vi.findViewById(R.id.trainname);
                TextView mon = (TextView) vi.findViewById(R.id.mon);
                TextView tue = (TextView) vi.findViewById(R.id.tue);
                TextView wed = (TextView) vi.findViewById(R.id.wed);
                TextView thu = (TextView) vi.findViewById(R.id.thu);
                TextView fri = (TextView) vi.findViewById(R.id.fri);
                TextView sat = (TextView) vi.findViewById(R.id.sat);
                TextView sun = (TextView) vi.findViewById(R.id.sun);


                TextView dep = (TextView) vi.findViewById(R.id.dep);
                TextView arr = (TextView) vi.findViewById(R.id.arr);
                TextView arr_code = (TextView) vi.findViewById(R.id.arr_code);
                TextView dep_code = (TextView) vi.findViewById(R.id.dep_code);

                TextView a1 = (TextView) vi.findViewById(R.id.a1);
                TextView a2 = (TextView) vi.findViewById(R.id.a2);
                TextView a3 = (TextView) vi.findViewById(R.id.a3);
                TextView e3 = (TextView) vi.findViewById(R.id.e3);

                TextView cc = (TextView) vi.findViewById(R.id.cc);
                TextView fc = (TextView) vi.findViewById(R.id.fc);
                TextView sl = (TextView) vi.findViewById(R.id.sl);
                TextView s2 = (TextView) vi.findViewById(R.id.s2);

                TextView liveStatus = (TextView) vi.findViewById(R.id.Live_Status);
                TextView route = (TextView) vi.findViewById(R.id.route);

                TextView seat_availablity = (TextView) vi.findViewById(R.id.seat_availablity);
                TextView current_availablity = (TextView) vi.findViewById(R.id.current_availablity);

                TextView fare_1A = (TextView) vi.findViewById(R.id.fare_1A);
                TextView fare_2A = (TextView) vi.findViewById(R.id.fare_2A);

                TextView fare_3a = (TextView) vi.findViewById(R.id.fare_3a);
                TextView fare_3e = (TextView) vi.findViewById(R.id.fare_3e);

                TextView fare_cc = (TextView) vi.findViewById(R.id.fare_cc);
                TextView fare_fc = (TextView) vi.findViewById(R.id.fare_fc);
                TextView fare_sl = (TextView) vi.findViewById(R.id.fare_sl);
                TextView fare_2s = (TextView) vi.findViewById(R.id.fare_2s);

                TextView speed = (TextView) vi.findViewById(R.id.speed);
                TextView distance = (TextView) vi.findViewById(R.id.distance);

                TextView time = (TextView) vi.findViewById(R.id.time);

                LinearLayout fare_1A_ll = (LinearLayout) vi.findViewById(R.id.fare_1A_ll);
                LinearLayout fare_2A_ll = (LinearLayout) vi.findViewById(R.id.fare_2A_ll);
                LinearLayout fare_3A_ll = (LinearLayout) vi.findViewById(R.id.fare_3A_ll);
                LinearLayout fare_3e_ll = (LinearLayout) vi.findViewById(R.id.fare_3e_ll);
                LinearLayout fare_cc_ll = (LinearLayout) vi.findViewById(R.id.fare_cc_ll);
                LinearLayout fare_fc_ll = (LinearLayout) vi.findViewById(R.id.fare_fc_ll);
                LinearLayout fare_sl_ll = (LinearLayout) vi.findViewById(R.id.fare_sl_ll);
                LinearLayout fare_2s_ll = (LinearLayout) vi.findViewById(R.id.fare_2s_ll);


                fare_1A_ll.setVisibility(View.GONE);
                fare_2A_ll.setVisibility(View.GONE);
                fare_3A_ll.setVisibility(View.GONE);
                fare_3e_ll.setVisibility(View.GONE);
                fare_cc_ll.setVisibility(View.GONE);
                fare_fc_ll.setVisibility(View.GONE);
                fare_sl_ll.setVisibility(View.GONE);
                fare_2s_ll.setVisibility(View.GONE);


                if (displayList.get(position).get("class").trim().length() == 0) {
                    seat_availablity.setVisibility(View.GONE);
                    current_availablity.setVisibility(View.GONE);
                }


                trainname.setText(displayList.get(position).get("stationname") + " - " + displayList.get(position).get("traincode"));

                if (displayList.get(position).get("Mon").equals("green"))
                    mon.setBackgroundResource(R.drawable.ovel_red);
                else
                    mon.setBackgroundResource(R.drawable.ovel_green);

                if (displayList.get(position).get("Tue").equals("green"))
                    tue.setBackgroundResource(R.drawable.ovel_red);
                else
                    tue.setBackgroundResource(R.drawable.ovel_green);


                if (displayList.get(position).get("Wed").equals("green"))
                    wed.setBackgroundResource(R.drawable.ovel_red);
                else
                    wed.setBackgroundResource(R.drawable.ovel_green);

                if (displayList.get(position).get("Thu").equals("green"))
                    thu.setBackgroundResource(R.drawable.ovel_red);
                else
                    thu.setBackgroundResource(R.drawable.ovel_green);

                if (displayList.get(position).get("Fri").equals("green"))
                    fri.setBackgroundResource(R.drawable.ovel_red);
                else
                    fri.setBackgroundResource(R.drawable.ovel_green);

                if (displayList.get(position).get("Sat").equals("green"))
                    sat.setBackgroundResource(R.drawable.ovel_red);
                else
                    sat.setBackgroundResource(R.drawable.ovel_green);

                if (displayList.get(position).get("Sun").equals("green"))
                    sun.setBackgroundResource(R.drawable.ovel_red);
                else
                    sun.setBackgroundResource(R.drawable.ovel_green);


                dep.setText(displayList.get(position).get("departure"));

                arr.setText(displayList.get(position).get("arrivel"));

                dep_code.setText(displayList.get(position).get("dstcode"));

                arr_code.setText(displayList.get(position).get("srccode"));


                if (displayList.get(position).get("color_1a").equals("green")) {
                    a1.setBackgroundResource(R.drawable.ovel_red);

                } else {
                    a1.setBackgroundResource(R.drawable.ovel_green);
                    fare_1A_ll.setVisibility(View.VISIBLE);
                }


                if (displayList.get(position).get("color_2a").equals("green")) {
                    a2.setBackgroundResource(R.drawable.ovel_red);
                } else {
                    a2.setBackgroundResource(R.drawable.ovel_green);
                    fare_2A_ll.setVisibility(View.VISIBLE);
                }

                if (displayList.get(position).get("color_3a").equals("green")) {
                    a3.setBackgroundResource(R.drawable.ovel_red);
                } else {
                    a3.setBackgroundResource(R.drawable.ovel_green);
                    fare_3A_ll.setVisibility(View.VISIBLE);
                }


                if (displayList.get(position).get("color_3e").equals("green")) {
                    e3.setBackgroundResource(R.drawable.ovel_red);
                } else {
                    e3.setBackgroundResource(R.drawable.ovel_green);
                    fare_3e_ll.setVisibility(View.VISIBLE);
                }


                if (displayList.get(position).get("color_cc").equals("green")) {
                    cc.setBackgroundResource(R.drawable.ovel_red);
                } else {
                    cc.setBackgroundResource(R.drawable.ovel_green);
                    fare_cc_ll.setVisibility(View.VISIBLE);
                }


                if (displayList.get(position).get("color_fc").equals("green")) {
                    fc.setBackgroundResource(R.drawable.ovel_red);
                } else {
                    fc.setBackgroundResource(R.drawable.ovel_green);
                    fare_fc_ll.setVisibility(View.VISIBLE);
                }


                if (displayList.get(position).get("color_sl").equals("green")) {
                    sl.setBackgroundResource(R.drawable.ovel_red);
                } else {
                    sl.setBackgroundResource(R.drawable.ovel_green);
                    fare_sl_ll.setVisibility(View.VISIBLE);
                }

                if (displayList.get(position).get("color_2s").equals("green")) {
                    s2.setBackgroundResource(R.drawable.ovel_red);
                } else {
                    s2.setBackgroundResource(R.drawable.ovel_green);
                    fare_2s_ll.setVisibility(View.VISIBLE);
                }


                String fares = displayList.get(position).get("fares");
                holder.fares = new ArrayList<String>(Arrays.asList(fares.split("\\s*,\\s*")));
                while (holder.fares.size() < 8) holder.fares.add("");

                // In this path both detail sections are hidden.
                fare_ll.setVisibility(View.GONE);
                dts_ll.setVisibility(View.GONE);


                fare_1A.setText(holder.fares.get(0));
                fare_2A.setText(holder.fares.get(1));
                fare_3a.setText(holder.fares.get(2));
                fare_3e.setText(holder.fares.get(7));
                fare_cc.setText(holder.fares.get(3));
                fare_fc.setText(holder.fares.get(4));
                fare_sl.setText(holder.fares.get(5));
                fare_2s.setText(holder.fares.get(6));

                speed.setText(displayList.get(position).get("speed").concat(" Km/hr").trim());
                distance.setText(displayList.get(position).get("distance").concat(" Km").trim());
                time.setText(displayList.get(position).get("time").replace(".", ":").concat(" Hrs").trim());

                if (displayList.get(position).get("pantry").equals("1"))
                    holder.pantry.setImageResource(R.drawable.no_pantry);
                else
                    holder.pantry.setImageResource(R.drawable.pantry);

                // Returns directly, so a row bound here skips the shared binding below.
                return vi;
            }

        }

        // Shared binding, used by recycled rows and by new rows whose try block finished. It takes
        // the holder from the tag set when the row was inflated.
        holder = (ViewHolder) vi.getTag();
        // Collapses the row on every bind, because a recycled view may still be expanded from the
        // item it showed before.
        holder.expandable_ll.setVisibility(View.GONE);
        holder.arrow.setImageResource(R.drawable.down);

        final LinearLayout dts_ll = (LinearLayout) vi.findViewById(R.id.dts_ll);
        LinearLayout fare_ll = (LinearLayout) vi.findViewById(R.id.fare_ll);

        TextView trainname = (TextView) vi.findViewById(R.id.trainname);
        TextView mon = (TextView) vi.findViewById(R.id.mon);
        TextView tue = (TextView) vi.findViewById(R.id.tue);
        TextView wed = (TextView) vi.findViewById(R.id.wed);
        TextView thu = (TextView) vi.findViewById(R.id.thu);
        TextView fri = (TextView) vi.findViewById(R.id.fri);
        TextView sat = (TextView) vi.findViewById(R.id.sat);
        TextView sun = (TextView) vi.findViewById(R.id.sun);


        TextView dep = (TextView) vi.findViewById(R.id.dep);
        TextView arr = (TextView) vi.findViewById(R.id.arr);
        TextView arr_code = (TextView) vi.findViewById(R.id.arr_code);
        TextView dep_code = (TextView) vi.findViewById(R.id.dep_code);

        TextView a1 = (TextView) vi.findViewById(R.id.a1);
        TextView a2 = (TextView) vi.findViewById(R.id.a2);
        TextView a3 = (TextView) vi.findViewById(R.id.a3);
        TextView e3 = (TextView) vi.findViewById(R.id.e3);

        TextView cc = (TextView) vi.findViewById(R.id.cc);
        TextView fc = (TextView) vi.findViewById(R.id.fc);
        TextView sl = (TextView) vi.findViewById(R.id.sl);
        TextView s2 = (TextView) vi.findViewById(R.id.s2);

        TextView liveStatus = (TextView) vi.findViewById(R.id.Live_Status);
        TextView route = (TextView) vi.findViewById(R.id.route);

        TextView seat_availablity = (TextView) vi.findViewById(R.id.seat_availablity);
        TextView current_availablity = (TextView) vi.findViewById(R.id.current_availablity);

        TextView fare_1A = (TextView) vi.findViewById(R.id.fare_1A);
        TextView fare_2A = (TextView) vi.findViewById(R.id.fare_2A);

        TextView fare_3a = (TextView) vi.findViewById(R.id.fare_3a);
        TextView fare_3e = (TextView) vi.findViewById(R.id.fare_3e);

        TextView fare_cc = (TextView) vi.findViewById(R.id.fare_cc);
        TextView fare_fc = (TextView) vi.findViewById(R.id.fare_fc);
        TextView fare_sl = (TextView) vi.findViewById(R.id.fare_sl);
        TextView fare_2s = (TextView) vi.findViewById(R.id.fare_2s);

        TextView speed = (TextView) vi.findViewById(R.id.speed);
        TextView distance = (TextView) vi.findViewById(R.id.distance);

        TextView time = (TextView) vi.findViewById(R.id.time);

        LinearLayout fare_1A_ll = (LinearLayout) vi.findViewById(R.id.fare_1A_ll);
        LinearLayout fare_2A_ll = (LinearLayout) vi.findViewById(R.id.fare_2A_ll);
        LinearLayout fare_3A_ll = (LinearLayout) vi.findViewById(R.id.fare_3A_ll);
        LinearLayout fare_3e_ll = (LinearLayout) vi.findViewById(R.id.fare_3e_ll);
        LinearLayout fare_cc_ll = (LinearLayout) vi.findViewById(R.id.fare_cc_ll);
        LinearLayout fare_fc_ll = (LinearLayout) vi.findViewById(R.id.fare_fc_ll);
        LinearLayout fare_sl_ll = (LinearLayout) vi.findViewById(R.id.fare_sl_ll);
        LinearLayout fare_2s_ll = (LinearLayout) vi.findViewById(R.id.fare_2s_ll);


        // A recycled view may still show fare rows from its last item, so all are hidden first and
        // only the green classes are shown again.
        fare_1A_ll.setVisibility(View.GONE);
        fare_2A_ll.setVisibility(View.GONE);
        fare_3A_ll.setVisibility(View.GONE);
        fare_3e_ll.setVisibility(View.GONE);
        fare_cc_ll.setVisibility(View.GONE);
        fare_fc_ll.setVisibility(View.GONE);
        fare_sl_ll.setVisibility(View.GONE);
        fare_2s_ll.setVisibility(View.GONE);


        // Both branches are needed. A recycled view whose earlier item had no classes would
        // otherwise keep its buttons hidden.
        if (displayList.get(position).get("class").trim().length() == 0) {
            seat_availablity.setVisibility(View.GONE);
            current_availablity.setVisibility(View.GONE);
        } else {
            seat_availablity.setVisibility(View.VISIBLE);
            current_availablity.setVisibility(View.VISIBLE);
        }


        // The title is "stationname - traincode", the same text that search matches against.
        trainname.setText(displayList.get(position).get("stationname") + " - " + displayList.get(position).get("traincode"));

        // Green marks a running day, as on the new-row path. Recycled rows need both branches to
        // clear the previous item's colours.
        if (displayList.get(position).get("Mon").equals("green"))
            mon.setBackgroundResource(R.drawable.ovel_green);
        else
            mon.setBackgroundResource(R.drawable.ovel_red);

        if (displayList.get(position).get("Tue").equals("green"))
            tue.setBackgroundResource(R.drawable.ovel_green);
        else
            tue.setBackgroundResource(R.drawable.ovel_red);


        if (displayList.get(position).get("Wed").equals("green"))
            wed.setBackgroundResource(R.drawable.ovel_green);
        else
            wed.setBackgroundResource(R.drawable.ovel_red);

        if (displayList.get(position).get("Thu").equals("green"))
            thu.setBackgroundResource(R.drawable.ovel_green);
        else
            thu.setBackgroundResource(R.drawable.ovel_red);

        if (displayList.get(position).get("Fri").equals("green"))
            fri.setBackgroundResource(R.drawable.ovel_green);
        else
            fri.setBackgroundResource(R.drawable.ovel_red);

        if (displayList.get(position).get("Sat").equals("green"))
            sat.setBackgroundResource(R.drawable.ovel_green);
        else
            sat.setBackgroundResource(R.drawable.ovel_red);

        if (displayList.get(position).get("Sun").equals("green"))
            sun.setBackgroundResource(R.drawable.ovel_green);
        else
            sun.setBackgroundResource(R.drawable.ovel_red);


        // Departure and arrival times are shown as stored, with no formatting.
        dep.setText(displayList.get(position).get("departure"));

        arr.setText(displayList.get(position).get("arrivel"));

        // Here dep_code shows srccode and arr_code shows dstcode. This is the value a new row ends
        // with, since this binding runs after the try block.
        dep_code.setText(displayList.get(position).get("srccode"));

        arr_code.setText(displayList.get(position).get("dstcode"));


        // A fare row becomes visible only when its class key is "green", on top of the hiding done
        // above.
        if (displayList.get(position).get("color_1a").equals("green")) {
            a1.setBackgroundResource(R.drawable.ovel_green);
            fare_1A_ll.setVisibility(View.VISIBLE);
        } else
            a1.setBackgroundResource(R.drawable.ovel_red);


        if (displayList.get(position).get("color_2a").equals("green")) {
            a2.setBackgroundResource(R.drawable.ovel_green);
            fare_2A_ll.setVisibility(View.VISIBLE);
        } else
            a2.setBackgroundResource(R.drawable.ovel_red);

        if (displayList.get(position).get("color_3a").equals("green")) {
            a3.setBackgroundResource(R.drawable.ovel_green);
            fare_3A_ll.setVisibility(View.VISIBLE);
        } else
            a3.setBackgroundResource(R.drawable.ovel_red);


        if (displayList.get(position).get("color_3e").equals("green")) {
            e3.setBackgroundResource(R.drawable.ovel_green);
            fare_3e_ll.setVisibility(View.VISIBLE);
        } else
            e3.setBackgroundResource(R.drawable.ovel_red);


        if (displayList.get(position).get("color_cc").equals("green")) {
            cc.setBackgroundResource(R.drawable.ovel_green);
            fare_cc_ll.setVisibility(View.VISIBLE);
        } else
            cc.setBackgroundResource(R.drawable.ovel_red);


        if (displayList.get(position).get("color_fc").equals("green")) {
            fc.setBackgroundResource(R.drawable.ovel_green);
            fare_fc_ll.setVisibility(View.VISIBLE);
        } else
            fc.setBackgroundResource(R.drawable.ovel_red);


        if (displayList.get(position).get("color_sl").equals("green")) {
            sl.setBackgroundResource(R.drawable.ovel_green);
            fare_sl_ll.setVisibility(View.VISIBLE);
        } else
            sl.setBackgroundResource(R.drawable.ovel_red);


        if (displayList.get(position).get("color_2s").equals("green")) {
            s2.setBackgroundResource(R.drawable.ovel_green);
            fare_2s_ll.setVisibility(View.VISIBLE);
        } else
            s2.setBackgroundResource(R.drawable.ovel_red);

        // Split and padded to at least eight entries, as on the new-row path, so the index reads
        // below stay in range.
        String fares = displayList.get(position).get("fares");
        holder.fares = new ArrayList<String>(Arrays.asList(fares.split("\\s*,\\s*")));
        while (holder.fares.size() < 8) holder.fares.add("");
        if (holder.fares.size() == 0 || holder.fares == null || holder.fares.isEmpty()
                && displayList.get(position).get("speed").equals("")
                && displayList.get(position).get("distance").equals("")
                && displayList.get(position).get("time").equals("")
                && displayList.get(position).get("pantry").equals("")) {
            fare_ll.setVisibility(View.GONE);
            dts_ll.setVisibility(View.GONE);
        }


        // Same index mapping as above, with 3E read from index 7.
        fare_1A.setText(holder.fares.get(0));
        fare_2A.setText(holder.fares.get(1));
        fare_3a.setText(holder.fares.get(2));
        fare_3e.setText(holder.fares.get(7));
        fare_cc.setText(holder.fares.get(3));
        fare_fc.setText(holder.fares.get(4));
        fare_sl.setText(holder.fares.get(5));
        fare_2s.setText(holder.fares.get(6));

        // Speed, distance and time always get their unit, even when the field is empty.
        speed.setText(displayList.get(position).get("speed").concat(" Km/hr").trim());
        distance.setText(displayList.get(position).get("distance").concat(" Km").trim());
        time.setText(displayList.get(position).get("time").replace(".", ":").concat(" Hrs").trim());

        // Set on both branches so that a recycled row never keeps the previous train's pantry
        // icon.
        if (displayList.get(position).get("pantry").equals("1"))
            holder.pantry.setImageResource(R.drawable.pantry);
        else
            holder.pantry.setImageResource(R.drawable.no_pantry);

        return vi;
    }

    /**
     * Narrows the shown rows to those whose lowercased "stationname - traincode" contains
     * charText. The text is not lowercased here, so only lowercase queries can match letters, and
     * an empty query matches every snapshot row.
     */
    public void search(String charText) {

        // The first call treats the current rows as the full set. Later calls always search that
        // same snapshot, however the display changed in between.
        if (firstSearch) {
            originalList.addAll(displayList);
            firstSearch = false;
        } else {
            displayList.addAll(originalList);
        }
        // charText must be non-null; a null query throws here.
        int length = charText.length();

        // Clears the matches left by the previous search.
        matchedList.removeAll(matchedList);


        for (int k = 0; k < originalList.size(); k++) {
            // Built the same way as the row title, then trimmed and lowercased. Example: "Express"
            // and "12345" give "express - 12345", which the query "12" matches.
            String title = (originalList.get(k).get("stationname")
                    + " - " + originalList.get(k).get("traincode")).trim().toLowerCase();
            // A query longer than the title cannot be contained in it, so the contains check is
            // skipped.
            if (length <= title.length()) {
                if (title.contains(charText)) {

                    matchedList.add(originalList.get(k));
                }
            }
        }


        // The display is cleared and refilled with the matches, in snapshot order.
        displayList.removeAll(displayList);
        displayList.addAll(matchedList);

        // Redraws the list with the matched rows.
        notifyDataSetChanged();
    }


    /**
     * Caches the views the new-row path looks up once (header, detail section, arrow and pantry
     * icon), plus the fares list from the last bind. It is stored as the row's tag.
     */
    public static class ViewHolder {


        /**
         * Rebuilt on every bind from the row's fares string, so it always holds the values of the
         * item the row shows now.
         */
        public ArrayList<String> fares = new ArrayList<String>();
        public ImageView pantry;
        /**
         * The header is the click target that toggles the detail section, and the arrow shows
         * whether that section is open.
         */
        public LinearLayout header_ll;
        public LinearLayout expandable_ll;
        public ImageView arrow;


    }
}
