/*
 * Platform enquiry takes one train entry through TrainInput's form and opens TimeTable, passing
 * the train only through the shared prefs key "traincode".
 */
package com.fensabex.railways.pnr.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.fensabex.railways.pnr.TimeTable;

import mobi.almenex.livetrainlocation.tool.R;

public class PlatformEnquiry extends TrainInput {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showInput(R.string.platform_location1, R.string.hint_train_number);
    }

    @Override
    void submit(String code) {
        // "<name>-<number>" as the other callers write it; a bare number gets an empty name
        getSharedPreferences("mobi.almenex.livetrainlocation.tool", MODE_PRIVATE).edit()
                .putString("traincode", code.contains("-") ? code : "-" + code).commit();
        // No extras are sent, so the prefs value committed just above is the only train this start
        // passes on.
        startActivity(new Intent(this, TimeTable.class));
    }
}
