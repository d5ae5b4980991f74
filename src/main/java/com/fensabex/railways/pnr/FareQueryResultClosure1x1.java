package com.fensabex.railways.pnr;

import android.content.DialogInterface;

class FareQueryResultClosure1x1 implements DialogInterface.OnClickListener {
    final FareQueryResult activity;

    FareQueryResultClosure1x1(FareQueryResult activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.networkconn();
    }
}
