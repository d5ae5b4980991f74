/*
 * Base of the journey-query screens. It builds one form with a train field, source and destination
 * stations with suggestions, a date field with a picker, and class and quota spinners. It then
 * checks that both stations are entries of the station list before it hands control to the
 * subclass's submit(). The journey date lives in the Calendar day, which the picker changes in
 * place and the writers read at submit time. The static helpers putDate, dateField and spinner are
 * also used by the seat-query dialog, so the date storage format and the spinner layout are the
 * same there.
 */
package com.fensabex.railways.pnr.Activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fensabex.railways.pnr.BaseActivity;

import org.json.JSONArray;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import mobi.almenex.livetrainlocation.tool.R;

/** The journey form of find trains, seat availability and fare enquiry: train, stations, date, class and quota. */
public abstract class JourneyForm extends BaseActivity {
    SharedPreferences prefs;
    EditText train;
    AutoCompleteTextView from, to;
    TextView date;
    Spinner classes, quotas;
    /**
     * Starts at today. The date picker changes it in place and submit reads it from here, so no
     * date is ever parsed back out of the text field.
     */
    final Calendar day = Calendar.getInstance();
    /**
     * Spinner positions index straight into these arrays, so class_arrays and class_arrayValues,
     * and the two quota arrays, must keep the same order and length.
     */
    String[] classValues, quotaValues;

    /**
     * Called only after both station fields exactly match an entry of the station list.
     */
    abstract void submit();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_query);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        prefs = getSharedPreferences("mobi.almenex.livetrainlocation.tool", MODE_PRIVATE);
        train = (EditText) findViewById(R.id.train);
        from = (AutoCompleteTextView) findViewById(R.id.src);
        to = (AutoCompleteTextView) findViewById(R.id.dst);
        // If the asset cannot be read this list is empty, and then every submit fails the station
        // check below.
        final List<String> names = stations(this);
        ArrayAdapter<String> stations = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, names);
        from.setAdapter(stations);
        to.setAdapter(stations);
        date = dateField((TextView) findViewById(R.id.date), day);
        classes = spinner((Spinner) findViewById(R.id.spinner_class), Arrays.asList(getResources().getStringArray(R.array.class_arrays)));
        quotas = spinner((Spinner) findViewById(R.id.spinner_quota), Arrays.asList(getResources().getStringArray(R.array.quota_seat_arrays)));
        classValues = getResources().getStringArray(R.array.class_arrayValues);
        quotaValues = getResources().getStringArray(R.array.quota_seat_arrayValues);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The match is exact after trimming, so typed text that is not a picked
                // suggestion, such as a bare station code, gets a toast and is not submitted.
                if (!names.contains(from.getText().toString().trim()) || !names.contains(to.getText().toString().trim())) {
                    Toast.makeText(JourneyForm.this, R.string.alarm_pick_station, Toast.LENGTH_SHORT).show();
                    return;
                }
                submit();
            }
        });
    }

    /** Writes the journey date as the result screens read it: day, month (1-based) and year, unpadded. */
    public static SharedPreferences.Editor putDate(SharedPreferences.Editor editor, Calendar day) {
        // Calendar MONTH is 0-based, so a March date (MONTH 2) is stored as "3", and the 5th is
        // stored as "5" with no leading zero.
        return editor.putString("day", String.valueOf(day.get(Calendar.DAY_OF_MONTH)))
                .putString("month", String.valueOf(day.get(Calendar.MONTH) + 1))
                .putString("year", String.valueOf(day.get(Calendar.YEAR)));
    }

    /** Puts the journey date in the extras that the result screens read, as putDate does in the prefs. */
    Intent withDate(Intent intent) {
        return intent.putExtra("day", String.valueOf(day.get(Calendar.DAY_OF_MONTH)))
                .putExtra("month", String.valueOf(day.get(Calendar.MONTH) + 1))
                .putExtra("year", String.valueOf(day.get(Calendar.YEAR)));
    }

    /** The code of a "Name - CODE" station (or the number of a "Name - 12345" train). */
    static String code(String text) {
        // Returns what follows the last hyphen, so "New Delhi - NDLS" gives "NDLS". Text with no
        // hyphen comes back whole and trimmed, because lastIndexOf returns -1 and substring(0)
        // keeps the entire string.
        return text.substring(text.lastIndexOf("-") + 1).trim();
    }

    /** The stations of assets/array_station.json, "Name - CODE". */
    static List<String> stations(Context context) {
        List<String> list = new ArrayList<String>();
        try {
            InputStream in = context.getAssets().open("array_station.json");
            // available() is taken as the whole asset's size and read() is called once; the list
            // is filled only if those bytes parse as a JSON array.
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            in.close();
            JSONArray all = new JSONArray(new String(bytes, "UTF-8"));
            for (int i = 0; i < all.length(); i++) {
                list.add(all.getString(i));
            }
        } catch (Exception e) {
            // Any failure keeps whatever entries were added so far, possibly none, so the screen
            // still opens.
            e.printStackTrace();
        }
        return list;
    }

    /** Shows day in the date field, which opens a date picker that sets it. */
    public static TextView dateField(final TextView date, final Calendar day) {
        // The %1$ prefix reuses the one Calendar argument for all three parts, giving a
        // zero-padded dd-MM-yyyy display, unlike the unpadded values that putDate stores.
        date.setText(String.format("%1$td-%1$tm-%1$tY", day));
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the date now held in day. Its month is the 0-based Calendar
                // month, so the value it returns can go to set() unchanged.
                new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // This changes the Calendar shared with the caller, so the owning form or
                        // dialog sees the pick without any callback.
                        day.set(year, month, dayOfMonth);
                        date.setText(String.format("%1$td-%1$tm-%1$tY", day));
                    }
                }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        return date;
    }

    /**
     * Returns the same spinner so it can be assigned in one expression; item positions follow the
     * list order, starting at 0.
     */
    public static Spinner spinner(Spinner spinner, List<String> items) {
        spinner.setAdapter(new ArrayAdapter<String>(spinner.getContext(), R.layout.spinner_item, items));
        return spinner;
    }
}
