package com.fensabex.railways.pnr.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import mobi.almenex.livetrainlocation.tool.R;

/** Today's diverted trains: the exceptional-trains list asked for type ED. */
public class TrainDiverted extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrainRescheduled.show(this, R.string.train_diverted1, "ED", savedInstanceState);
    }
}
