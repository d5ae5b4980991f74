/*
 * Opens the railway booking site's login page in a WebView and, whenever one of three known pages
 * finishes loading, injects JavaScript that fills in its forms. Values come from three sources:
 * the username and journey fields (source, destination, date, train number, class, quota) from
 * SharedPreferences, the password from the starting intent's "password" extra, and a passenger
 * list deserialised from the intent's "BUNDLE" extra. MyWebViewClient.onPageFinished branches on
 * the exact page URL: login page, home page, then passenger page. Every injected value is passed
 * through escapeJs first. Back steps through WebView history before leaving the screen.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import mobi.almenex.livetrainlocation.tool.R;

public class BookTicketResult extends BaseActivity {
	WebView webView;
	AVLoadingIndicatorView progressIndicator;
	SharedPreferences preferences;
	/**
	 * Each inner list is one passenger read by index: 1 name, 2 age, 3 gender, 4 food, 5 berth
	 * label, 6 concession yes/no, 7 ID card label, 8 ID number; index 0 is not read here.
	 */
	ArrayList<ArrayList<String>> passengers = new ArrayList<>();

	// Escapes a value for use inside a single-quoted JavaScript string literal.
	private static String escapeJs(String value) {
		if (value == null)
			return null;
		// Backslashes are doubled before quotes are escaped; reversing the order would double the
		// backslash just added before each quote. Example: O'Neil becomes O\'Neil and a\b becomes
		// a\\b. A null input stays null, and String.format then renders it as the text null.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	// Pre-fills the IRCTC login, journey and passenger forms from saved preferences (the password from the intent).
	private class MyWebViewClient extends WebViewClient {

		@SuppressWarnings("unused")
		@SuppressLint("WrongConstant")
		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);

			// The indicator is hidden on every page finish, whichever branch below runs.
			progressIndicator.setVisibility(View.GONE);
			// The URL must match exactly, so any query string or variant path skips this branch.
			if(url.equals("https://www.irctc.co.in/eticketing/loginHome.jsf")){
				// A single script sets the username and password, then moves focus to the captcha
				// field for the user to fill in.
				String runThis = "javascript:document.getElementById('usernameId').value = '" +
						escapeJs(preferences.getString("username", "")) + "';";
				runThis += "document.getElementsByClassName('loginPassword')[0].value='" +
						escapeJs(getIntent().getStringExtra("password")) + "';";
				runThis += "document.getElementsByName('j_captcha')[0].focus();";

				// evaluateJavascript exists only from KitKat (API 19); older devices run the same
				// javascript: URL through loadUrl, and the callback discards the result.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					view.evaluateJavascript(runThis, new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String value) {
						}
					});
				} else  {
					view.loadUrl(runThis);
				}
			}

			if(url.equals("https://www.irctc.co.in/eticketing/home")) {

				// Each assignment is wrapped in a function returning undefined; a javascript: URL
				// whose expression yields a string would otherwise replace the page with that
				// string.
				view.loadUrl(String.format("javascript:(function(){document.getElementById('jpform:fromStation').value = '%s'})()",
						escapeJs(preferences.getString("Irctc_source", ""))));
				view.loadUrl(String.format("javascript:(function(){document.getElementById('jpform:toStation').value = '%s'})()",
						escapeJs(preferences.getString("Irctc_dest", ""))));
				view.loadUrl(String.format("javascript:(function(){document.getElementById('jpform:journeyDateInputDate').value = '%s'})()",
						escapeJs(preferences.getString("Irctc_date", ""))));

				String style1 = "display: table-cell;";
				// These style changes switch the visible tab headers from the journey planner tab
				// to the quick-book tab, and the two tab bodies are swapped further down.
				view.loadUrl(String.format("javascript:(function(){document.getElementById('jbtab:header:inactive').style = '%s'})()", style1));

				style1 = "display: none;";
				view.loadUrl(String.format("javascript:(function(){document.getElementById('jbtab:header:active').style = '%s'})()", style1));

				style1 = "display: none;";
				view.loadUrl(String.format("javascript:(function(){document.getElementById('jbtab:header:disabled').style = '%s'})()", style1));

				style1 = "display: none;";
				view.loadUrl(String.format("javascript:(function(){document.getElementById('quickbookTab:header:inactive').style = '%s'})()", style1));

				style1 = "display: table-cell;";
				view.loadUrl(String.format("javascript:(function(){document.getElementById('quickbookTab:header:active').style = '%s'})()", style1));

				style1 = "display: none;";
				view.loadUrl(String.format("javascript:(function(){document.getElementById('quickbookTab:header:disabled').style = '%s'})()", style1));

				String trainNumber = preferences.getString("Irctc_trainno", "");

				style1 = "display: none;";
				view.loadUrl(String.format("javascript:(function(){document.getElementById('jbtab').style = '%s'})()", style1));

				style1 = "display: block;";
				view.loadUrl(String.format("javascript:(function(){document.getElementById('quickbookTab').style = '%s'})()", style1));

				// Keeps the text after the last '-', trimmed: "EXPRESS - 12951" becomes "12951".
				// With no '-', lastIndexOf returns -1, so the whole string is kept.
				view.loadUrl(String.format("javascript:(function(){document.getElementById('qbform:trainNUmber').value = '%s'})()",
						escapeJs(trainNumber.substring(trainNumber.lastIndexOf("-") + 1, trainNumber.length()).trim())));
				view.loadUrl(String.format("javascript:(function(){document.getElementById('qbform:fromStation').value = '%s'})()",
						escapeJs(preferences.getString("Irctc_source", ""))));
				view.loadUrl(String.format("javascript:(function(){document.getElementById('qbform:toStation').value = '%s'})()",
						escapeJs(preferences.getString("Irctc_dest", ""))));
				view.loadUrl(String.format("javascript:(function(){document.getElementById('qbform:qbJrnyDateInputDate').value = '%s'})()",
						escapeJs(preferences.getString("Irctc_date", ""))));

				String val = escapeJs(preferences.getString("Irctc_class", ""));
				// The script resets the select to option 0, then picks the first option whose
				// value matches exactly; an unmatched value leaves option 0 selected.
				view.loadUrl(String.format("javascript:(function(){ var sel = document.getElementById('qbform:class'); " +
						"var val = '%s'; sel.selectedIndex = 0; for(var i = 0, j = sel.options.length; i < j; ++i) { " +
						"if(sel.options[i].value === val) { sel.selectedIndex = i; break;}}})()", val));

				val = escapeJs(preferences.getString("Irctc_quota", ""));
				view.loadUrl(String.format("javascript:(function(){var sel = document.getElementById('qbform:quota'); " +
						"var val = '%s'; sel.selectedIndex = 0;for(var i = 0, j = sel.options.length; i < j; ++i) " +
						"{ if(sel.options[i].value === val) { sel.selectedIndex = i; break;}}})()", val));

			}

			if (url.equals("https://www.irctc.co.in/eticketing/mainpage.jsf")) {

				// Maps the passenger's berth label to the form's option value; an unknown label
				// yields null, which is injected as 'null', so no option matches and option 0
				// stays selected.
				HashMap<String, String> berthCodes = new HashMap<>();
				berthCodes.put("LOWER", "LB");
				berthCodes.put("MIDDLE", "MB");
				berthCodes.put("UPPER", "UB");
				berthCodes.put("SIDE LOWER", "SL");
				berthCodes.put("SIDE UPPER", "SU");

				// Same lookup scheme for the ID card type: an unlisted label also ends as 'null'
				// and leaves option 0 selected.
				HashMap<String, String> idCardCodes = new HashMap<>();
				idCardCodes.put("Select ID Card Type", "NULL_IDCARD");
				idCardCodes.put("Driving Licence", "DRIVING_LICENSE");
				idCardCodes.put("Passport", "PASSPORT");
				idCardCodes.put("PAN Card", "PANCARD");
				idCardCodes.put("Voter ID-Card", "VOTER_ICARD");
				idCardCodes.put("Govt Issued ID-Card", "GOVT_ICARD");
				idCardCodes.put("Student ID-Card", "STUDENT_ICARD");
				idCardCodes.put("Bank Passbook", "BANK_PASSBOOK");
				idCardCodes.put("Credit card with Photo", "CREDIT_CARD");
				idCardCodes.put("Aadhaar ID", "UNIQUE_ICARD");


				// Index i is both the passenger's position in the list and the row number in the
				// form's element IDs (addPassengerForm:psdetail:i:...), so passenger i fills row
				// i.
				for (int i = 0; i < passengers.size(); i++) {

					// The name field is located as the i-th element with these classes, and its
					// name attribute is then used as the element ID, so the two attributes must be
					// equal on the page.
					String prop = String.format("document.getElementsByClassName('input-style1 psgn-name')[%d].name", i);

					view.loadUrl(String.format("javascript:(function(){var prop = %s; document.getElementById(prop).value = '%s'})()", prop, escapeJs(passengers.get(i).get(1))));
					view.loadUrl(String.format("javascript:(function(){document.getElementById('addPassengerForm:psdetail:%d:psgnAge').value = '%s'})()",i, escapeJs(passengers.get(i).get(2))));
					int genderIndex;
					// Male maps to option 2, Female to 1 and anything else to 3; these are
					// positions in the select, so they depend on the site's option order.
					if (passengers.get(i).get(3).equalsIgnoreCase("Male"))
						genderIndex = 2;
					else if (passengers.get(i).get(3).equalsIgnoreCase("Female"))
						genderIndex = 1;
					else
						genderIndex = 3;
					view.loadUrl(String.format("javascript:(function(){document.getElementById('addPassengerForm:psdetail:%d:psgnGender').selectedIndex = '%d'})()",i, genderIndex));
					int foodIndex;
					// Only "Veg", ignoring case, selects option 1; every other value selects 2.
					if (passengers.get(i).get(4).equalsIgnoreCase("Veg"))
						foodIndex = 1;
					else
						foodIndex = 2;
					view.loadUrl(String.format("javascript:(function(){document.getElementById('addPassengerForm:psdetail:%d:foodChoice').selectedIndex = '%d'})()", i, foodIndex));

					view.loadUrl(String.format("javascript:(function(){var sel = %s; var val = '%s'; sel.selectedIndex = 0; " +
							"for(var i = 0, j = sel.options.length; i < j; ++i) { if(sel.options[i].value === val) { " +
							"sel.selectedIndex = i;break;}}})()", String.format("document.getElementById('addPassengerForm:psdetail:%d:berthChoice')", i),
							escapeJs(berthCodes.get(passengers.get(i).get(5)))));

					// Only "yes", ignoring case, checks the concession box; any other value
					// unchecks it.
					String boolStr = (passengers.get(i).get(6).equalsIgnoreCase("yes")) ? "true" : "false";

					view.loadUrl(String.format("javascript:(function(){document.getElementById('addPassengerForm:psdetail:%d:concessionOpt').checked = %s})()",
							i, boolStr));

					String val = escapeJs(idCardCodes.get(passengers.get(i).get(7)));
					prop = String.format("javascript:(function () {var sel = %s; var val = '%s'; sel.selectedIndex = 0; for(var i = 0, j = sel.options.length; i < j; ++i) {" +
							"if(sel.options[i].value === val) {sel.selectedIndex = i; break;}}})()", String.format("document.getElementById('addPassengerForm:psdetail:%d:idCardType')", i), val);

					view.loadUrl(prop);
					val = escapeJs(passengers.get(i).get(8));
					view.loadUrl(String.format("javascript:(function(){document.getElementById('addPassengerForm:psdetail:%d:idCardNumber').value = '%s'})()", i, val));
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back first steps through the booking pages visited in the WebView and leaves the screen
		// only when there is no history left.
		if (webView.canGoBack()) {
			webView.goBack();
		} else
			super.onBackPressed();

	}

	@SuppressWarnings({"deprecation", "unchecked"})
	@SuppressLint("WrongConstant")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview1);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.book_ticket));

		// The same preferences file supplies the username and every journey field that
		// MyWebViewClient reads.
		preferences = getSharedPreferences("mobi.almenex.livetrainlocation.tool", Context.MODE_PRIVATE);
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("BUNDLE");

		try {
			// If the bundle is absent, the exception is caught and passengers keeps its empty
			// list, so the passenger loop adds nothing.
			passengers = (ArrayList<ArrayList<String>>) bundle.getSerializable("pessenger");
		}catch (Exception e)
		{}
		try {
			webView = (WebView) findViewById(R.id.webView1);
			progressIndicator = (AVLoadingIndicatorView) findViewById(R.id.progressBar1);
			webView.setWebViewClient(new MyWebViewClient());
			webView.setInitialScale(320);

			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setScrollbarFadingEnabled(false);
			webView.getSettings().setSupportZoom(true);

			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);

			// Loading starts at the login page; the URL branches in MyWebViewClient take over as
			// the user moves through the site.
			webView.loadUrl("https://www.irctc.co.in/eticketing/loginHome.jsf");
			// Stays visible until the first onPageFinished hides it.
			progressIndicator.setVisibility(View.VISIBLE);

		}catch(Exception e)

	{

	}

}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
