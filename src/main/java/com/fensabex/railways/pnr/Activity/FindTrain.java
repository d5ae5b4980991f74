package com.fensabex.railways.pnr.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fensabex.railways.pnr.Trainresult2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.almenex.livetrainlocation.tool.R;

/** Trains between two stations, on any day or a date, of any class or one: starts Trainresult2. */
public class FindTrain extends JourneyForm {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.search_trains1);
        train.setVisibility(View.GONE);
        quotas.setVisibility(View.GONE);
        date.setText("");
        List<String> names = new ArrayList<String>();
        names.add(getString(R.string.text_all_classes));
        names.addAll(Arrays.asList(getResources().getStringArray(R.array.class_arrays)));
        spinner(classes, names);
    }

    @Override
    void submit() {
        // Without a date the result screens take today from the prefs and "ZZ" from the extra day
        boolean anyDay = date.getText().length() == 0;
        int pos = classes.getSelectedItemPosition();
        putDate(prefs.edit(), day).putString("classopt", pos == 0 ? "ZZ" : classValues[pos - 1]).commit();
        Intent intent = withDate(new Intent(this, Trainresult2.class))
                .putExtra("src", from.getText().toString().trim())
                .putExtra("dst", to.getText().toString().trim());
        startActivity(anyDay ? intent.putExtra("day", "ZZ") : intent);
    }
}
