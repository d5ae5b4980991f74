package com.fensabex.railways.pnr.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.fensabex.railways.pnr.BaseActivity;
import com.fensabex.railways.pnr.LiveStatusResult1;

import mobi.almenex.livetrainlocation.tool.R;

public class LiveStatus1 extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_input);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.live_status1);
        final EditText train = (EditText) findViewById(R.id.train_input);
        train.setHint(R.string.hint_train_number);
        findViewById(R.id.train_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String src = train.getText().toString();
                startActivity(new Intent(LiveStatus1.this, LiveStatusResult1.class).putExtra("src", src.substring(src.lastIndexOf("-") + 1).trim()));
            }
        });
    }
}
