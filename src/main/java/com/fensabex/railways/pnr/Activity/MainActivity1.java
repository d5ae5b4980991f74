/*
 * Shows the app's full-screen home menu, where each tile opens one feature screen, and tries to
 * show a full-screen interstitial ad on entry. onCreate first shows a "Loading Ads.." progress
 * dialog and then starts the ad load through showFbFullAd. The dialog is closed by whichever
 * happens first: a five-second timer, the ad finishing its load (just before the ad is shown), or
 * two seconds after a load error. The dialog and interstitialAd fields are shared by onCreate, the
 * ad listener and onDestroy, so the dialog must exist before showFbFullAd runs, and onDestroy
 * relies on both being set. Each tile's click listener builds an Intent for its target activity
 * and starts it.
 */
package com.fensabex.railways.pnr.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Random;

import mobi.almenex.livetrainlocation.tool.R;

public class MainActivity1 extends AppCompatActivity {
    private static String ACTION = "CLICK";
    private static String CATEGORY = "Indian Railways";
    public static String name;
    /**
     * Static, so every onCreate overwrites it for all instances; see the assignment in onCreate
     * for its range.
     */
    public static int random;
    /**
     * True from onCreate until onDestroy; nothing in this class reads it.
     */
    boolean active;
    LinearLayout bookTicketButton;
    Configuration configuration;
    /**
     * Closed from three places (the five-second timer, the ad listener and onDestroy), and none of
     * them checks whether it is still showing; Dialog.dismiss tolerates repeated calls.
     */
    private ProgressDialog dialog;
    Fragment firstFragment = null;
    LinearLayout coachLocatorLayout;
    LinearLayout fareEnquiryLayout;
    LinearLayout liveStatusLayout;
    private InterstitialAd interstitialAd;
    /**
     * Shared by most tile listeners; each click overwrites it with a new Intent before starting
     * it, so it only ever holds the last one built.
     */
    Intent intent;
    LinearLayout mealChargesLayout;
    LinearLayout platformLocatorLayout;
    LinearLayout pnrStatusLayout;
    LinearLayout railwayHelplineLayout;
    LinearLayout refundRulesLayout;
    LinearLayout routeScheduleLayout;
    Fragment secondFragment = null;
    private LinearLayout adView;
    /**
     * Becomes true when the "first_time" preference is absent or false; this class never writes
     * that preference.
     */
    private boolean isFirst = false;
    /**
     * Language code read from preferences, with "en" as the default when none is stored.
     */
    private String lang;
    private SharedPreferences prefs;
    LinearLayout searchTrainsLayout;
    LinearLayout seatAvailabilityLayout;
    LinearLayout seatMapLayout;
    LinearLayout setAlarmLayout;
    LinearLayout stationStatusLayout;
    LinearLayout timetableLayout;
    LinearLayout trainCancelledLayout;
    LinearLayout trainDivertedLayout;
    LinearLayout trainRescheduledLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView; Android throws if content
        // has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Private preferences file; the "lang" and "first_time" keys are read from it below.
        this.prefs = getSharedPreferences("mobi.almenex.livetrainlocation.tool", Context.MODE_PRIVATE);
        this.configuration = getBaseContext().getResources().getConfiguration();
        // nextInt(19) returns 0 to 18, so adding 1 gives a value from 1 to 19 (e.g. 18 + 1 = 19).
        random = new Random().nextInt(19) + 1;
        Log.e("tester123", "onCreateView: " + random);
        this.active = true;
        this.lang = this.prefs.getString("lang", "en");
        // A missing key reads as false here, so a fresh install counts as the first run.
        if (!this.prefs.getBoolean("first_time", false)) {
            this.isFirst = true;
        }
        // Has to be created before showFbFullAd, because the ad listener calls dismiss on this
        // field.
        this.dialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        this.dialog.setMessage("Loading Ads..");
        this.dialog.show();

        // Fallback that closes the dialog after five seconds if the ad has neither loaded nor
        // failed by then. Because onCreate runs on the main thread, the Handler posts to the main
        // looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity1.this.dialog.dismiss();
            }
        }, 5000);
        // Starts the asynchronous ad load; the tiles below are wired up without waiting for it.
        showFbFullAd();
        timetableLayout = (LinearLayout) findViewById(R.id.ll_timetable);
        timetableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivity1.this, TimeTable_ActivityFreeappscollection.class);
                startActivity(intent);
            }
        });
        liveStatusLayout = (LinearLayout) findViewById(R.id.ll_livestatus);
        liveStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivity1.this, LiveStatus1.class);
                startActivity(intent);
            }
        });
        pnrStatusLayout = (LinearLayout) findViewById(R.id.ll_pnrstatus);
        pnrStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivity1.this, PnrStatus.class);
                startActivity(intent);
            }
        });
        fareEnquiryLayout = (LinearLayout) findViewById(R.id.ll_fareenquiry);
        fareEnquiryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivity1.this, TrainFare1.class);
                startActivity(intent);
            }
        });
        searchTrainsLayout = (LinearLayout) findViewById(R.id.ll_searchtrains);
        searchTrainsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivity1.this, FindTrain.class);
                startActivity(intent);
            }
        });
        seatAvailabilityLayout = (LinearLayout) findViewById(R.id.ll_seatavailability);
        seatAvailabilityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivity1.this, SeatAvailablity.class);
                startActivity(intent);
            }
        });
        routeScheduleLayout = (LinearLayout) findViewById(R.id.ll_routeschedule);
        routeScheduleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivity1.this, RouteSchedule1.class);
                startActivity(intent);
            }
        });
        stationStatusLayout = (LinearLayout) findViewById(R.id.ll_stationstatus);
        stationStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivity1.this, StationStatus.class);
                startActivity(intent);
            }
        });
        platformLocatorLayout = (LinearLayout) findViewById(R.id.ll_platformlocator);
        platformLocatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivity1.this, PlatformEnquiry.class);
                startActivity(intent);
            }
        });
        coachLocatorLayout = (LinearLayout) findViewById(R.id.ll_coachlocator);
        coachLocatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivity1.this, CoachLocator.class);
                startActivity(intent);
            }
        });
        trainCancelledLayout = (LinearLayout) findViewById(R.id.ll_traincancelled);
        trainCancelledLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivity1.this, Traincancelled_pager.class);
                startActivity(intent);
            }
        });
        trainRescheduledLayout = (LinearLayout) findViewById(R.id.ll_trainrescheduled);
        trainRescheduledLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivity1.this, TrainRescheduled.class);
                startActivity(intent);
            }
        });
        trainDivertedLayout = (LinearLayout) findViewById(R.id.ll_traindiverted);
        trainDivertedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivity1.this, TrainDiverted.class);
                startActivity(intent);
            }
        });
        seatMapLayout = (LinearLayout) findViewById(R.id.ll_seatmap);
        seatMapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivity1.this, SeatMap.class);
                startActivity(intent);
            }
        });
        refundRulesLayout = (LinearLayout) findViewById(R.id.ll_refundrules);
        refundRulesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refund rules tile opens RefundBookTicket, which shows the refund rules
                // document.
                intent = new Intent(MainActivity1.this, RefundBookTicket.class);
                startActivity(intent);
            }
        });
        mealChargesLayout = (LinearLayout) findViewById(R.id.ll_mealcharges);
        mealChargesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivity1.this, MealCharge.class);
                startActivity(intent);
            }
        });
        setAlarmLayout = (LinearLayout) findViewById(R.id.ll_setalarm);
        setAlarmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivity1.this, AlarmActivityFreeappscollection.class);
                startActivity(intent);
            }
        });
        railwayHelplineLayout = (LinearLayout) findViewById(R.id.ll_railwayhelpline);
        railwayHelplineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivity1.this, RailwayHelpline.class);
                startActivity(intent);
            }
        });
        // Unlike the other tiles, this listener builds its Intent inline and leaves the shared
        // intent field untouched.
        bookTicketButton = (LinearLayout) findViewById(R.id.booktcket);
        bookTicketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity1.this, BookTicket.class));
            }
        });
    }

    /**
     * Creates the interstitial with the placement id from the fb_interstitial string resource,
     * attaches the listener, and then calls loadAd. The outcome arrives later through onAdLoaded
     * or onError; the remaining callbacks do nothing.
     */
    private void showFbFullAd() {
        this.interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            // Logs the SDK error code and message, then closes the dialog two seconds later. If
            // the five-second timer has already closed it, this dismiss is a no-op.
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity1.this.dialog.dismiss();
                    }
                }, 2000);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shows the ad only if the field is still set and the SDK reports it as loaded.
                if (MainActivity1.this.interstitialAd != null && MainActivity1.this.interstitialAd.isAdLoaded()) {
                    // The dialog is closed before show so that it does not remain on screen once
                    // the ad is dismissed.
                    MainActivity1.this.dialog.dismiss();
                    MainActivity1.this.interstitialAd.show();
                }
            }
        });
        this.interstitialAd.loadAd();
    }

    /**
     * Closing the dialog here avoids Android's leaked-window error when the activity ends while
     * the dialog is showing. Delayed runnables posted earlier are not removed, so they can still
     * call dismiss after this.
     */
    @Override
    public void onDestroy() {
        this.active = false;
        this.dialog.dismiss();
        // Releases the SDK's resources for the ad; this assumes showFbFullAd has already run in
        // onCreate.
        this.interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * The pause, resume, start and stop overrides only pass through to the superclass.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
