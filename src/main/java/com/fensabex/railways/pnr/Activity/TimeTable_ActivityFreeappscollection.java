package com.fensabex.railways.pnr.Activity;

import android.support.v7.app.AppCompatActivity;

public class TimeTable_ActivityFreeappscollection extends AppCompatActivity {
}
