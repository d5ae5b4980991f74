/*
 * Base screen for the app's activities, supplying shared options-menu handling for subclasses such
 * as Alert and BookTicketResult. onOptionsItemSelected maps item IDs to actions: home finishes the
 * screen, 1 and 2 open store pages, 3 shows an about dialog, 4 opens a mail chooser for feedback,
 * and any other ID goes to the framework. onCreateOptionsMenu adds no items itself but returns
 * true so a menu may display.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import mobi.almenex.livetrainlocation.tool.R;

public class BaseActivity extends AppCompatActivity {

	/**
	 * Builds a plain-text ACTION_SEND intent whose subject and body carry a promotional message
	 * with the store link.
	 */
	private Intent createShareIntent() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "FC SCORE App");
		shareIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						"Railways is designed to give all our users latest and fastest Railway INFO , PNR status , REAL TIME Location , and all updates\n\n  download from  http://play.google.com/store/apps/details?id=com.fensabex.railways.pnr");

		shareIntent.setType("text/plain");
		return shareIntent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("WrongConstant")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Cases 1–4 are raw item IDs, so any menu item created with one of these IDs triggers the
		// matching action below.
		switch (item.getItemId()) {
		// The toolbar up arrow that subclasses enable arrives with this ID; finishing returns to
		// the previous screen in the back stack.
		case android.R.id.home:
			finish();
			return true;
		case 2:
			// ACTION_VIEW with the store URL lets the system choose a handler, such as the store
			// app or a browser.
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri
					.parse("http://play.google.com/store/apps/details?id=com.fensabex.railways.pnr"));
			startActivity(i);
			return true;
		case 1:
			Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW);
			moreAppsIntent.setData(Uri
					.parse("https://play.google.com/store/apps/developer?id=Sample+Developer"));
			startActivity(moreAppsIntent);
			return true;
		case 3:
			// The about dialog is built and shown in one chain; it has no buttons and is dismissed
			// by back or by tapping outside.
			new AlertDialog.Builder(this)
					.setTitle(getResources().getString(R.string.about_us))
					.setMessage(
							"Railways is designed to give all our users latest and fastest Railway INFO , PNR status , REAL TIME Location , and all updates\n\n"
									+ "We would love to hear from you about our app feedback.Please write to us at feedback@railways-app.example ")
					.create().show();
			return true;
		case 4:
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			// The message/rfc822 type narrows the chooser to mail apps, and EXTRA_EMAIL must be a
			// String array of recipients.
			emailIntent.setType("message/rfc822");
			emailIntent.putExtra(Intent.EXTRA_EMAIL,
					new String[] { "feedback@railways-app.example" });
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Railways Feedback");
			emailIntent.putExtra(Intent.EXTRA_TEXT, "");
			emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// If no app can take the mail, the ActivityNotFoundException is ignored and the item
			// still reports as handled.
			try {
				startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			} catch (ActivityNotFoundException ex) {

			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, which lets the menu be shown with whatever
		// items exist.
		return true;
	}
	
}
