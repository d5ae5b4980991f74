package com.fensabex.railways.pnr;

import android.content.DialogInterface;

class FareQueryResultClosure1x2 implements DialogInterface.OnClickListener {
    final FareQueryResult activity;

    FareQueryResultClosure1x2(FareQueryResult activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
