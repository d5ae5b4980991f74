/*
 * Builds the app's home screen: a sliding side menu filled by SampleListFragment, plus a set of
 * tappable rows that each open one railway feature screen with a right-slide animation. onCreate
 * wires the sliding menu, an update check and every row listener; booktcket opens the
 * ticket-booking screen. Back presses are intercepted to ask for a rating until the user accepts,
 * which is tracked by a "rate" flag in a private preferences file, while a reminder timestamp
 * lives separately in the default shared preferences. The dialog listener is created at the end of
 * onCreate, before any back press can show the dialog.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.fensabex.railways.pnr.Activity.AlarmActivityFreeappscollection;
import com.fensabex.railways.pnr.Activity.BookTicket;
import com.fensabex.railways.pnr.Activity.CoachLocator;
import com.fensabex.railways.pnr.Activity.FindTrain;
import com.fensabex.railways.pnr.Activity.LiveStatus1;
import com.fensabex.railways.pnr.Activity.MealCharge;
import com.fensabex.railways.pnr.Activity.PlatformEnquiry;
import com.fensabex.railways.pnr.Activity.PnrStatus;
import com.fensabex.railways.pnr.Activity.RailwayHelpline;
import com.fensabex.railways.pnr.Activity.RefundBookTicket;
import com.fensabex.railways.pnr.Activity.RouteSchedule1;
import com.fensabex.railways.pnr.Activity.SeatAvailablity;
import com.fensabex.railways.pnr.Activity.SeatMap;
import com.fensabex.railways.pnr.Activity.StationStatus;
import com.fensabex.railways.pnr.Activity.TimeTable_ActivityFreeappscollection;
import com.fensabex.railways.pnr.Activity.TrainDiverted;
import com.fensabex.railways.pnr.Activity.TrainFare1;
import com.fensabex.railways.pnr.Activity.TrainRescheduled;
import com.fensabex.railways.pnr.Activity.Traincancelled_pager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.Calendar;

import mobi.almenex.livetrainlocation.tool.R;

public class RailwayListOption extends SlidingFragmentActivity {
    FrameLayout contentFrame;
    /**
     * Static, so every instance of this activity shares one value; nothing in this class assigns
     * it.
     */
    public static String name;
    public static String email;
    protected ListFragment menuFragment;
    private static String CATEGORY = "Indian Railways";
    private static String ACTION = "CLICK";
    /**
     * Handles the rate dialog's buttons; it is created at the end of onCreate and passed to both
     * buttons in showDialog.
     */
    private AlertDialogButtonListener listener;
    private ImageView btn_lang_change;
    private ImageView btn_theme_change;

    Drawable icon;
    /**
     * Private preferences file opened in onCreate; it holds the "rate" flag read by onBackPressed
     * and cleared by the dialog's positive button.
     */
    private SharedPreferences prefs;
    LinearLayout timetableLayout;
    LinearLayout liveStatusLayout;
    LinearLayout pnrStatusLayout;
    LinearLayout fareEnquiryLayout;
    LinearLayout searchTrainsLayout;
    LinearLayout seatAvailabilityLayout;
    LinearLayout stationStatusLayout;
    LinearLayout platformLocatorLayout;
    LinearLayout coachLocatorLayout;
    LinearLayout trainCancelledLayout;
    LinearLayout trainDivertedLayout;
    LinearLayout trainRescheduledLayout;
    LinearLayout seatMapLayout;
    LinearLayout refundRulesLayout;
    LinearLayout mealChargesLayout;
    LinearLayout setAlarmLayout;
    LinearLayout railwayHelplineLayout;
    LinearLayout unusedMenuLayout;
    LinearLayout routeScheduleLayout;
    /**
     * Shared by all row listeners; each click overwrites it with a new intent before starting the
     * target screen.
     */
    Intent launchIntent;
    Configuration configuration;
   
    /**
     * True from onCreate until onDestroy.
     */
    boolean active;

 /**
  * Fallback used by getIcon when no icon has been set.
  */
 private Drawable getDefaultAppIcon(){
     return getResources().getDrawable(R.mipmap.ic_launcher);
 }
 
 /**
  * Writes to the default shared preferences, not to prefs, so this key and the "rate" flag live in
  * different files; commit() writes synchronously.
  */
 private void setReminderTime(long time){
     PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("PREF_REMINDER_TIME", time).commit();
 }



 /**
  * Maps the rate dialog's buttons to actions.
  */
 private class AlertDialogButtonListener implements DialogInterface.OnClickListener{
     
     public void onClick(DialogInterface dialog, int which) {
        
         switch(which){
         // Clearing "rate" stops onBackPressed from showing the dialog again, so the next back
         // press exits normally.
         case DialogInterface.BUTTON_POSITIVE:
             SharedPreferences.Editor editor = prefs.edit();
             editor.putBoolean("rate", false);
             editor.commit();
             
             // The market: URI needs a store app to handle it; if none is installed,
             // ActivityNotFoundException is swallowed and nothing opens, but the flag is already
             // cleared.
             try {
                 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
             } catch (ActivityNotFoundException e) {
             }
             break;
         // Resets the stored time to 0 and then reads it back, so remindMeLater receives 0 and
         // stores the current time. For example, at 10:00 it stores 10:00 plus 0 minutes. The
         // activity then closes, and "rate" stays true.
         case DialogInterface.BUTTON_NEGATIVE: 
             setReminderTime(0);
             remindMeLater(getReminderTime());
             finish();
             break;
         // Closes the activity without touching either preference.
         case DialogInterface.BUTTON_NEUTRAL:
             finish();
             break;

         }
     
     }
 }



 /**
  * Builds the rating prompt with "OK" and "Not now" buttons, both routed to listener.
  */
 private void showDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(this.getResources().getString(R.string.rate_app));
        builder.setMessage(Html.fromHtml("If you like Railway App please rate us!", null, null));
        builder.setPositiveButton("OK", listener);
        builder.setNegativeButton("Not now", listener);
        // Because the dialog is cancelable, back or an outside touch dismisses it without calling
        // the listener, so the activity stays open and "rate" is unchanged.
        builder.setCancelable(true);
      
        AlertDialog noticeDialog = builder.create();
        // Skips showing when the activity is already closing, since a dialog cannot be shown on a
        // finishing window.
        if(!this.isFinishing())
            noticeDialog.show(); 
            
 }
 
 /**
  * Returns the icon field when set, otherwise the launcher icon.
  */
 public Drawable getIcon() {
     return (icon != null) ? icon : getDefaultAppIcon();
 }
 
 /**
  * Returns 0 when no reminder time has been stored.
  */
 public long getReminderTime(){
	 
     return PreferenceManager.getDefaultSharedPreferences(this).getLong("PREF_REMINDER_TIME", 0);
 }
 @SuppressLint("WrongConstant")
public void remindMeLater(long reminderInterval){
     Calendar reminderTime = Calendar.getInstance();
     
     final long currentTime = reminderTime.getTimeInMillis();
     
     reminderTime.add(Calendar.MINUTE, (int)reminderInterval);

     long reminderAt = reminderTime.getTimeInMillis();

     setReminderTime(reminderAt);
	
 }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The "rate" flag is read from this named file, separate from the default preferences used
        // for the reminder time.
        prefs = getSharedPreferences("mobi.almenex.livetrainlocation.tool", Context.MODE_PRIVATE);
        setBehindContentView(R.layout.menu_frame);

        // On a fresh start a new menu fragment is committed; after recreation the fragment manager
        // has already restored it, so it is looked up instead of being added again.
        if (savedInstanceState == null) {
            FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
            menuFragment = new SampleListFragment();
            t.replace(R.id.menu_frame, menuFragment);
            t.commit();
        } else {
            menuFragment = (ListFragment)this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        }

        // customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();
        // Shadow size, menu offset and fade strength shape how the main content slides over the
        // behind-view menu.
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeDegree(0.80f);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        active = true;
        // Reads the saved language code, "en" when none is stored; configuration holds the current
        // resource configuration.
        String language = prefs.getString("lang", "en");
        configuration = getBaseContext().getResources().getConfiguration();
        
        // check for updating
		AppUpdater appUpdater = new AppUpdater(this)
				.setDisplay(Display.DIALOG)
				.setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
				.showEvery(2);
		// Asks the AppUpdater library to check Google Play and present any available update as a
		// dialog, with showEvery(2) limiting how often it appears.
		appUpdater.start();
    	// Sets the behind view again and commits another fresh SampleListFragment into menu_frame.
    	// This happens on every onCreate, so it replaces whichever menu fragment the earlier
    	// branch chose.
    	setBehindContentView(R.layout.menu_frame);
            // With this off, the action bar stays fixed while only the content area slides.
            this.setSlidingActionBarEnabled(false);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.menu_frame, new SampleListFragment())
                    .commit();
        // Replaces the earlier full-screen touch mode, so the menu opens by swiping from the
        // screen edge.
        this.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		// Each row from here on follows the same pattern: find the row by id, then on click start
		// its screen and apply the right-slide transition. overridePendingTransition must follow
		// startActivity to affect that launch.
		timetableLayout = (LinearLayout) this.findViewById(R.id.ll_timetable);
		timetableLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				launchIntent = new Intent(RailwayListOption.this,  TimeTable_ActivityFreeappscollection.class);      
	            startActivity(launchIntent);
	            RailwayListOption.this.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				
			}
		});
		
		liveStatusLayout = (LinearLayout) this.findViewById(R.id.ll_livestatus);
		liveStatusLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				launchIntent = new Intent(RailwayListOption.this,  LiveStatus1.class);      
	            startActivity(launchIntent);
	            RailwayListOption.this.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				
			}
		});
		
		// Opens the PNR status screen.
		pnrStatusLayout = (LinearLayout) this.findViewById(R.id.ll_pnrstatus);
		pnrStatusLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				launchIntent = new Intent(RailwayListOption.this,  PnrStatus.class);      
	            startActivity(launchIntent);
	            RailwayListOption.this.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				
			}
		});
		
		// Opens the fare screen, TrainFare1.
		fareEnquiryLayout = (LinearLayout) this.findViewById(R.id.ll_fareenquiry);
		fareEnquiryLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				launchIntent = new Intent(RailwayListOption.this,  TrainFare1.class);      
	            startActivity(launchIntent);
	            RailwayListOption.this.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				
			}
		});
		
		searchTrainsLayout = (LinearLayout) this.findViewById(R.id.ll_searchtrains);
		searchTrainsLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				launchIntent = new Intent(RailwayListOption.this,  FindTrain.class);      
	            startActivity(launchIntent);
	            RailwayListOption.this.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				
			}
		});
		
		seatAvailabilityLayout = (LinearLayout) this.findViewById(R.id.ll_seatavailability);
		seatAvailabilityLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				launchIntent = new Intent(RailwayListOption.this,  SeatAvailablity.class);      
	            startActivity(launchIntent);
	            RailwayListOption.this.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				
			}
		});
		
		
		// Opens the route schedule screen, RouteSchedule1.
		routeScheduleLayout = (LinearLayout) this.findViewById(R.id.ll_routeschedule);
		routeScheduleLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				launchIntent = new Intent(RailwayListOption.this,  RouteSchedule1.class);      
	            startActivity(launchIntent);
	            RailwayListOption.this.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				
			}
		});
		
		stationStatusLayout = (LinearLayout) this.findViewById(R.id.ll_stationstatus);
		stationStatusLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				launchIntent = new Intent(RailwayListOption.this,  StationStatus.class);      
	            startActivity(launchIntent);
	            RailwayListOption.this.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				
			}
		});
		
		platformLocatorLayout = (LinearLayout) this.findViewById(R.id.ll_platformlocator);
		platformLocatorLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				launchIntent = new Intent(RailwayListOption.this,  PlatformEnquiry.class);      
	            startActivity(launchIntent);
	            RailwayListOption.this.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				
			}
		});
		
		coachLocatorLayout = (LinearLayout) this.findViewById(R.id.ll_coachlocator);
		coachLocatorLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				launchIntent = new Intent(RailwayListOption.this,  CoachLocator.class);      
	            startActivity(launchIntent);
	            RailwayListOption.this.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				
			}
		});
		
		// Opens the cancelled-trains screen, which is a pager activity.
		trainCancelledLayout = (LinearLayout) this.findViewById(R.id.ll_traincancelled);
		trainCancelledLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				launchIntent = new Intent(RailwayListOption.this,  Traincancelled_pager.class);      
	            startActivity(launchIntent);
	            RailwayListOption.this.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				
			}
		});
		
		
		trainRescheduledLayout = (LinearLayout) this.findViewById(R.id.ll_trainrescheduled);
		trainRescheduledLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				launchIntent = new Intent(RailwayListOption.this,  TrainRescheduled.class);      
	            startActivity(launchIntent);
	            RailwayListOption.this.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				
			}
		});
		
		trainDivertedLayout = (LinearLayout) this.findViewById(R.id.ll_traindiverted);
		trainDivertedLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				launchIntent = new Intent(RailwayListOption.this,  TrainDiverted.class);      
	            startActivity(launchIntent);
	            RailwayListOption.this.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				
			}
		});
		
		
		seatMapLayout = (LinearLayout) this.findViewById(R.id.ll_seatmap);
		seatMapLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				launchIntent = new Intent(RailwayListOption.this,  SeatMap.class);      
	            startActivity(launchIntent);
	            RailwayListOption.this.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				
			}
		});
		
		
		// The refund rules row opens RefundBookTicket.
		refundRulesLayout = (LinearLayout) this.findViewById(R.id.ll_refundrules);
		refundRulesLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				launchIntent = new Intent(RailwayListOption.this,  RefundBookTicket.class);      
	            startActivity(launchIntent);
	            RailwayListOption.this.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				
			}
		});
		
		mealChargesLayout = (LinearLayout) this.findViewById(R.id.ll_mealcharges);
		mealChargesLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				launchIntent = new Intent(RailwayListOption.this,  MealCharge.class);      
	            startActivity(launchIntent);
	            RailwayListOption.this.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				
			}
		});
		
		
		
		// Opens the alarm screen; the alarm itself is handled there, not in this activity.
		setAlarmLayout = (LinearLayout) this.findViewById(R.id.ll_setalarm);
		
		setAlarmLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				launchIntent = new Intent(RailwayListOption.this,  AlarmActivityFreeappscollection.class);      
	            startActivity(launchIntent);
	            RailwayListOption.this.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				
			}
		});
		
		
		railwayHelplineLayout = (LinearLayout) this.findViewById(R.id.ll_railwayhelpline);
		
		railwayHelplineLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				launchIntent = new Intent(RailwayListOption.this,  RailwayHelpline.class);      
	            startActivity(launchIntent);
	            RailwayListOption.this.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
				
			}
		});
		// Must be assigned before showDialog runs; back presses can only arrive after onCreate, so
		// the buttons always get a listener.
		listener = new AlertDialogButtonListener();
		
    }
    
    
 
    /**
     * Opens the booking screen with the same slide transition as the rows. The public (View)
     * signature is the form Android requires for a handler bound through a layout's onClick
     * attribute.
     */
    public void booktcket(View v){
    	
    	Intent booktik = new Intent(this, BookTicket.class);
    	
		startActivity(booktik);
		this.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }
    
   
   
    
    
	protected void onDestroy() {
		// Marks the activity as no longer alive before the framework tears it down.
		active =false;
		super.onDestroy();
	}
	/**
	 * The lifecycle overrides from here on only call the superclass.
	 */
	protected void onStart() {
		
		super.onStart();
	}
	
	protected void onStop() {
		
		super.onStop();
	}
	protected void onPause() {
		
		super.onPause();
	}
	
	public void onResume(){
		
		super.onResume();
	}
	
	
  
	
	 /**
	  * While "rate" is true (the default when it has never been stored), back shows the rating
	  * dialog instead of leaving, and the activity closes only through "Not now". After "OK"
	  * clears the flag, back behaves normally.
	  */
	 public void onBackPressed(){
			
			 if(prefs.getBoolean("rate", true) ==true)
			 showDialog();
			 else
				 super.onBackPressed(); 
			
	}



}
