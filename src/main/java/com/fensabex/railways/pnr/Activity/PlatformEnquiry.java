package com.fensabex.railways.pnr.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.fensabex.railways.pnr.BaseActivity;
import com.fensabex.railways.pnr.TimeTable;

import mobi.almenex.livetrainlocation.tool.R;

public class PlatformEnquiry extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_input);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.platform_location1);
        final EditText train = (EditText) findViewById(R.id.train_input);
        train.setHint(R.string.hint_train_number);
        findViewById(R.id.train_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "<name>-<number>" as the other callers write it; a bare number gets an empty name
                String code = train.getText().toString().trim();
                getSharedPreferences("mobi.almenex.livetrainlocation.tool", 0).edit()
                        .putString("traincode", code.contains("-") ? code : "-" + code).commit();
                startActivity(new Intent(PlatformEnquiry.this, TimeTable.class));
            }
        });
    }
}
