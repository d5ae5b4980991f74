package com.fensabex.railways.pnr.Activity;

import android.support.v7.app.AppCompatActivity;

public class RouteSchedule1 extends AppCompatActivity {
}
