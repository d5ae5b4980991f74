/*
 * Asks for a train name in the one-field screen and opens RouteScheduleResult with the whole
 * trimmed text as trainname and flag set to true.
 */
package com.fensabex.railways.pnr.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.fensabex.railways.pnr.RouteScheduleResult;

import mobi.almenex.livetrainlocation.tool.R;

public class RouteSchedule1 extends TrainInput {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showInput(R.string.route_schedule1, R.string.hint_train_name);
    }

    @Override
    void submit(String name) {
        startActivity(new Intent(this, RouteScheduleResult.class).putExtra("trainname", name).putExtra("flag", true));
    }
}
