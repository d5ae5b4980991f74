/*
 * Asks for a train in the shared one-field screen and opens CoachLocatorDetails, passing the text
 * after the last "-" as coach_no and the whole text as coach_name.
 */
package com.fensabex.railways.pnr.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.fensabex.railways.pnr.CoachLocatorDetails;

import mobi.almenex.livetrainlocation.tool.R;

public class CoachLocator extends TrainInput {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showInput(R.string.coach_locator1, R.string.hint_train_number);
    }

    /**
     * With no "-", lastIndexOf gives -1 and substring(0) keeps everything, so "12301" stays
     * "12301" and "Mail-12301" gives "12301".
     */
    @Override
    void submit(String name) {
        // "<name>-<number>" or a bare number: the details show the name before the last "-"
        startActivity(new Intent(this, CoachLocatorDetails.class)
                .putExtra("coach_no", name.substring(name.lastIndexOf("-") + 1).trim()).putExtra("coach_name", name));
    }
}
