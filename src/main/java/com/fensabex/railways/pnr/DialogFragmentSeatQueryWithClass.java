package com.fensabex.railways.pnr;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import mobi.almenex.livetrainlocation.tool.R;

/** The seat query of a FindTrainresult row, which has no class list: the class is asked among all classes. */
public class DialogFragmentSeatQueryWithClass extends DialogFragmentSeatQuery {

    public static DialogFragmentSeatQueryWithClass newInstance(Context context) {
        return with(new DialogFragmentSeatQueryWithClass(),
                new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.class_arrays))));
    }
}
