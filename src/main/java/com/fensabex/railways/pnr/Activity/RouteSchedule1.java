package com.fensabex.railways.pnr.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.fensabex.railways.pnr.BaseActivity;
import com.fensabex.railways.pnr.RouteScheduleResult;

import mobi.almenex.livetrainlocation.tool.R;

public class RouteSchedule1 extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_input);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.route_schedule1);
        final EditText train = (EditText) findViewById(R.id.train_input);
        train.setHint(R.string.hint_train_name);
        findViewById(R.id.train_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RouteSchedule1.this, RouteScheduleResult.class)
                        .putExtra("trainname", train.getText().toString().trim()).putExtra("flag", true));
            }
        });
    }
}
