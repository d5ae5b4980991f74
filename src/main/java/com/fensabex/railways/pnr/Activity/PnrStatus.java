package com.fensabex.railways.pnr.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.fensabex.railways.pnr.BaseActivity;
import com.fensabex.railways.pnr.PnrStatusResult;

import mobi.almenex.livetrainlocation.tool.R;

public class PnrStatus extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_input);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.pnr_status1);
        final EditText pnr = (EditText) findViewById(R.id.train_input);
        pnr.setHint(R.string.hint_pnr_number);
        pnr.setInputType(InputType.TYPE_CLASS_NUMBER);
        findViewById(R.id.train_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PnrStatus.this, PnrStatusResult.class).putExtra("pnr", pnr.getText().toString().trim()));
            }
        });
    }
}
