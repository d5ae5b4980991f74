/*
 * Builds a toolbar screen and adds a TrainCancelled_partially fragment to its container, passing
 * the exceptional-train type as the excpType argument. show is static so that TrainDiverted reuses
 * it with its own title and type.
 */
package com.fensabex.railways.pnr.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.fensabex.railways.pnr.TrainCancelled_partially;

import mobi.almenex.livetrainlocation.tool.R;

/** Today's rescheduled trains: the exceptional-trains list asked for type ER. */
public class TrainRescheduled extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(this, R.string.train_rescheduled1, "ER", savedInstanceState);
    }

    /** Shows the toolbar titled title and, on first creation, the exceptional-trains list of type excpType. */
    static void show(AppCompatActivity screen, int title, String excpType, Bundle savedInstanceState) {
        screen.setContentView(R.layout.fragment_with_toolbar);
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        screen.setSupportActionBar(toolbar);
        // The fragment is added only on first creation. After a configuration change the fragment
        // manager restores the earlier fragment with its arguments, and adding another would stack
        // a second copy.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("excpType", excpType);
            Fragment list = new TrainCancelled_partially();
            list.setArguments(args);
            // add is enough here because the container is still empty on first creation.
            screen.getSupportFragmentManager().beginTransaction().add(R.id.container, list).commit();
        }
    }
}
