/*
 * Takes a train typed as "Name-Number" or as a bare number, and opens LiveStatusResult1 with the
 * trimmed part after the last "-" as src.
 */
package com.fensabex.railways.pnr.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.fensabex.railways.pnr.LiveStatusResult1;

import mobi.almenex.livetrainlocation.tool.R;

public class LiveStatus1 extends TrainInput {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showInput(R.string.live_status1, R.string.hint_train_number);
    }

    @Override
    void submit(String src) {
        // For example, "Express - 12345" becomes "12345", and "12345" stays whole because
        // lastIndexOf returns -1.
        startActivity(new Intent(this, LiveStatusResult1.class).putExtra("src", src.substring(src.lastIndexOf("-") + 1).trim()));
    }
}
