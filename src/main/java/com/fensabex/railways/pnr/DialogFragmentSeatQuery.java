/*
 * Dialog that completes a seat query before the results are shown. It reads the journey date and
 * the chosen class from the shared prefs. It pre-fills a date field, a class spinner limited to
 * the classes in its arguments, and a full quota spinner. On search it writes the date, class code
 * and quota code back to the same prefs and calls open, which picks the result screen from the
 * pref tag. newInstance and the subclass both build through with, so the class list arrives as the
 * "classes" argument.
 */
package com.fensabex.railways.pnr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.fensabex.railways.pnr.Activity.JourneyForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import mobi.almenex.livetrainlocation.tool.R;

/**
 * The seat query of a train row: asks what the prefs that the row wrote lack (journey date, class among the
 * train's classes, quota), writes it and opens the seat screen that pref tag names.
 */
public class DialogFragmentSeatQuery extends DialogFragment {

    public static DialogFragmentSeatQuery newInstance(Activity activity, ArrayList<String> classes) {
        return with(new DialogFragmentSeatQuery(), classes);
    }

    /**
     * It is generic so a subclass's factory gets its own type back; the list is kept in the
     * fragment arguments, which survive recreation.
     */
    static <T extends DialogFragmentSeatQuery> T with(T fragment, ArrayList<String> classes) {
        Bundle args = new Bundle();
        args.putStringArrayList("classes", classes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        final SharedPreferences prefs = activity.getSharedPreferences("mobi.almenex.livetrainlocation.tool", Context.MODE_PRIVATE);
        final ArrayList<String> classes = getArguments().getStringArrayList("classes");
        final List<String> classNames = Arrays.asList(getResources().getStringArray(R.array.class_arrays));
        final String[] classValues = getResources().getStringArray(R.array.class_arrayValues);
        final String[] quotaValues = getResources().getStringArray(R.array.quota_seat_arrayValues);
        final Calendar day = Calendar.getInstance();
        // Starts from today. If year, month or day in the prefs is missing or not a number,
        // parsing throws before set() runs, so the date is either applied whole or left as today.
        try {
            // The stored month is 1-based, as putDate writes it, hence the -1 for Calendar.
            day.set(Integer.parseInt(prefs.getString("year", "")), Integer.parseInt(prefs.getString("month", "")) - 1,
                    Integer.parseInt(prefs.getString("day", "")));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        View fields = activity.getLayoutInflater().inflate(R.layout.seat_query_fields, null);
        JourneyForm.dateField((TextView) fields.findViewById(R.id.date), day);
        final Spinner classSpinner = JourneyForm.spinner((Spinner) fields.findViewById(R.id.spinner_class), classes);
        // Maps the stored class code back to its display name through the parallel arrays, then
        // finds that name's position in this train's list. For example, a code at index 3 of
        // class_arrayValues gives class_arrays[3]; if this train lists that class second, the
        // spinner opens on position 1. An unknown code, or a class the train lacks, selects
        // position 0.
        int chosen = Arrays.asList(classValues).indexOf(prefs.getString("classopt", ""));
        classSpinner.setSelection(chosen < 0 ? 0 : Math.max(0, classes.indexOf(classNames.get(chosen))));
        final Spinner quotaSpinner = JourneyForm.spinner((Spinner) fields.findViewById(R.id.spinner_quota),
                Arrays.asList(getResources().getStringArray(R.array.quota_seat_arrays)));
        return new AlertDialog.Builder(activity)
                .setTitle("current".equals(prefs.getString("tag", "")) ? R.string.current_availablity : R.string.seat_availability1)
                .setView(fields)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.text_search, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The class is looked up by its name in the full class_arrays, not by
                        // spinner position, because the spinner shows only this train's subset.
                        // The quota uses its position directly, since that spinner lists all of
                        // quota_seat_arrays in the same order as quotaValues.
                        JourneyForm.putDate(prefs.edit(), day)
                                .putString("classopt", classValues[classNames.indexOf(classSpinner.getSelectedItem())])
                                .putString("quata", quotaValues[quotaSpinner.getSelectedItemPosition()]).commit();
                        open(activity, classes);
                    }
                }).create();
    }

    /** Opens the seat screen that pref tag names: CurrentSeatQueryResult ("current") or SeatQueryResult with the classes. */
    public static void open(Context context, ArrayList<String> classes) {
        // The tag is read at call time, so the screen that last wrote it decides which result
        // screen opens.
        if ("current".equals(context.getSharedPreferences("mobi.almenex.livetrainlocation.tool", Context.MODE_PRIVATE).getString("tag", ""))) {
            context.startActivity(new Intent(context, CurrentSeatQueryResult.class));
        } else {
            context.startActivity(new Intent(context, SeatQueryResult.class).putStringArrayListExtra("class_array", classes));
        }
    }
}
