package com.fensabex.railways.pnr.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.fensabex.railways.pnr.TrainFareDetails;

import mobi.almenex.livetrainlocation.tool.R;

/** Fare enquiry of a train between two stations on a date, in a class and quota: opens TrainFareDetails. */
public class TrainFare1 extends JourneyForm {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.fare_enquiry1);
    }

    @Override
    void submit() {
        // "<name> - <number>" as TrainFareDetails splits it; a bare number gets an empty name
        String number = train.getText().toString().trim();
        startActivity(withDate(new Intent(this, TrainFareDetails.class))
                .putExtra("train_name_no", number.contains("-") ? number : "-" + number)
                .putExtra("src", from.getText().toString().trim())
                .putExtra("dst", to.getText().toString().trim())
                .putExtra("class", classValues[classes.getSelectedItemPosition()])
                .putExtra("quota", quotaValues[quotas.getSelectedItemPosition()]));
    }
}
