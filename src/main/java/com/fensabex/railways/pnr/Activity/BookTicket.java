/*
 * First step of ticket booking, which collects a login name and a password and remembers only the
 * name between visits. On submit, the trimmed name is written to the shared prefs file, any stored
 * "password" key is removed, and the password goes on to AddTrainDetails only as an intent extra.
 */
package com.fensabex.railways.pnr.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.fensabex.railways.pnr.AddTrainDetails;
import com.fensabex.railways.pnr.BaseActivity;

import mobi.almenex.livetrainlocation.tool.R;

public class BookTicket extends BaseActivity {
    private EditText editPassword;
    private EditText editUsername;
    SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_ticket);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.book_ticket);
        // This is the same prefs file the journey and result screens use, and the saved name
        // refills the field; on a first run the field is empty.
        this.preferences = getSharedPreferences("mobi.almenex.livetrainlocation.tool", Context.MODE_PRIVATE);
        this.editUsername = (EditText) findViewById(R.id.irctc_username);
        this.editUsername.setText(this.preferences.getString("username", ""));
        this.editPassword = (EditText) findViewById(R.id.irctc_password);
    }

    public void submit(View view) {
        // commit() writes synchronously, so the next screen already sees the new name. Removing
        // the "password" key means no password value stays in these prefs.
        this.preferences.edit().putString("username", this.editUsername.getText().toString().trim())
                .remove("password").commit();
        startActivity(new Intent(this, AddTrainDetails.class).putExtra("password", this.editPassword.getText().toString()));
    }
}
