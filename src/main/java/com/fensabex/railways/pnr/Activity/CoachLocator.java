package com.fensabex.railways.pnr.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.fensabex.railways.pnr.BaseActivity;
import com.fensabex.railways.pnr.CoachLocatorDetails;

import mobi.almenex.livetrainlocation.tool.R;

public class CoachLocator extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_input);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.coach_locator1);
        final EditText train = (EditText) findViewById(R.id.train_input);
        train.setHint(R.string.hint_train_number);
        findViewById(R.id.train_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "<name>-<number>" or a bare number: the details show the name before the last "-"
                String name = train.getText().toString().trim();
                startActivity(new Intent(CoachLocator.this, CoachLocatorDetails.class)
                        .putExtra("coach_no", name.substring(name.lastIndexOf("-") + 1).trim()).putExtra("coach_name", name));
            }
        });
    }
}
