/*
 * Asks for a PNR in the one-field screen and opens PnrStatusResult with the whole trimmed text as
 * the pnr extra.
 */
package com.fensabex.railways.pnr.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;

import com.fensabex.railways.pnr.PnrStatusResult;

import mobi.almenex.livetrainlocation.tool.R;

public class PnrStatus extends TrainInput {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showInput(R.string.pnr_status1, R.string.hint_pnr_number);
        // This has to come after showInput, because showInput is what assigns input; before that
        // call the field is null.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    void submit(String pnr) {
        startActivity(new Intent(this, PnrStatusResult.class).putExtra("pnr", pnr));
    }
}
