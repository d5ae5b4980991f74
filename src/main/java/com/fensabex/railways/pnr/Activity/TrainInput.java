/*
 * Base for the single-field screens. A subclass calls showInput from onCreate to build the layout,
 * and the submit button then hands the trimmed field text to that subclass's submit.
 */
package com.fensabex.railways.pnr.Activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.fensabex.railways.pnr.BaseActivity;

import mobi.almenex.livetrainlocation.tool.R;

/** The one-field input screens: a train (or a PNR) typed in, then handed on by submit. */
public abstract class TrainInput extends BaseActivity {
    /**
     * This is null until showInput runs.
     */
    EditText input;

    abstract void submit(String text);

    /**
     * This must run before input or the toolbar is used, since it sets the content view that both
     * are found in.
     */
    void showInput(int title, int hint) {
        setContentView(R.layout.train_input);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
        input = (EditText) findViewById(R.id.train_input);
        input.setHint(hint);
        findViewById(R.id.train_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed but can be empty; submit is called on every tap regardless.
                submit(input.getText().toString().trim());
            }
        });
    }
}
