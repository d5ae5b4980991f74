package com.fensabex.railways.pnr.Activity;

import android.os.Bundle;

import com.fensabex.railways.pnr.DialogFragmentSeatQuery;

import java.util.ArrayList;
import java.util.Arrays;

import mobi.almenex.livetrainlocation.tool.R;

/** Seat availability of a train between two stations from a date, in a class and quota: opens SeatQueryResult. */
public class SeatAvailablity extends JourneyForm {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.seat_availability1);
    }

    @Override
    void submit() {
        // the prefs that the train rows and their seat dialog write
        String number = train.getText().toString().trim(), src = from.getText().toString().trim();
        putDate(prefs.edit(), day).putString("traincode", code(number))
                .putString("trainname", number.contains("-") ? number.substring(0, number.lastIndexOf("-")).trim() : "")
                .putString("srccode", code(src)).putString("dstcode", code(to.getText().toString()))
                .putString("fare_source_name", src)
                .putString("classopt", classValues[classes.getSelectedItemPosition()])
                .putString("quata", quotaValues[quotas.getSelectedItemPosition()])
                .putString("tag", "seat").commit();
        DialogFragmentSeatQuery.open(this, new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.class_arrays))));
    }
}
