/*
 * Shows a full-screen menu screen with six tiles, a horizontal carousel of promoted apps, and a
 * Facebook native ad that falls back to a banner image when loading fails. When online,
 * setNetworkdetail asks AppListJSONParser for the app lists. The parser answers through
 * OnAppListReceived, which stores them in the static Globals lists and fills the carousel. When
 * offline, the carousel is built from JSON cached in the "splash_json" preference. A network
 * receiver is registered in onResume and removed in onPause. Back opens ExitActivity for a result,
 * and this screen finishes only when that activity returns RESULT_OK.
 */
package mobi.almenex.livetrainlocation.tool.SplashExit.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.fensabex.railways.pnr.Activity.MainActivity1;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mobi.almenex.livetrainlocation.tool.R;
import mobi.almenex.livetrainlocation.tool.SplashExit.Global.Globals;
import mobi.almenex.livetrainlocation.tool.SplashExit.Receiver.NetworkChangeReceiver;
import mobi.almenex.livetrainlocation.tool.SplashExit.adapter.SecondApplistAdapter;
import mobi.almenex.livetrainlocation.tool.SplashExit.modal.AppList;
import mobi.almenex.livetrainlocation.tool.SplashExit.parser.AppListJSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AppListListener so the parser can hand fetched lists to OnAppListReceived, and
 * OnClickListener so all six tiles share one onClick that branches on the view id.
 */
public class SecondSplashActivity extends AppCompatActivity implements AppListJSONParser.AppListListener, View.OnClickListener {


    /**
     * Holds the single-row horizontal grid built in setRecyclerViewLayout.
     */
    RecyclerView.LayoutManager layoutManager;
    private SecondApplistAdapter objAppListAdapter;
    private AppListJSONParser objAppListJSONParser;
    RecyclerView rvSplashApps;
    private LinearLayout ll_Start, ll_Creation, ll_More, ll_Rate, ll_Privacy, ll_Share;

    private ImageView iv_ad;
    private TextView tv_appName;
    private static final int PICK_IMAGE_REQUEST = 110;
    private FrameLayout ll_ad;
    private Globals pref;

    /**
     * Request code for ExitActivity; onActivityResult matches it to tell the exit screen's result
     * apart from others.
     */
    private static final int REQ_LAST = 3;
    /**
     * A new receiver is created on each resume, so each registration needs the matching unregister
     * in onPause.
     */
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;


    /**
     * Set by share() to the Uri of the cached image it attaches.
     */
    private Uri urishare;

    /**
     * Placeholder image shown when the native ad fails to load and hidden once an ad loads.
     */
    private ImageView banner;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because the window features are
        // fixed once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_second_splash);
        objAppListJSONParser = new AppListJSONParser();

        pref = Globals.getInstance(this);

        ll_Start = findViewById(R.id.ll_Start);
        ll_Start.setOnClickListener(this);

        ll_Creation = findViewById(R.id.ll_Creation);
        ll_Creation.setOnClickListener(this);

        ll_More = findViewById(R.id.ll_More);
        ll_More.setOnClickListener(this);

        ll_Rate = findViewById(R.id.ll_Rate);
        ll_Rate.setOnClickListener(this);

        ll_Privacy = findViewById(R.id.ll_Privacy);
        ll_Privacy.setOnClickListener(this);

        ll_Share = findViewById(R.id.ll_Share);
        ll_Share.setOnClickListener(this);

        // Only the layout manager is set here; an adapter is attached later by setRecyclerView
        // once a list exists.
        setRecyclerViewLayout();

    }

    private void setRecyclerViewLayout() {
        rvSplashApps = findViewById(R.id.rv_splash_apps);
        rvSplashApps.setHasFixedSize(true);
        // A grid with span count 1 and horizontal orientation lays the items out in one scrolling
        // row.
        layoutManager = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);
        rvSplashApps.setLayoutManager(layoutManager);
    }

    private void setRecyclerView(ArrayList<AppList> appLists) {
        // Shuffles the given list in place. That list is often Globals.splashAppList itself, so
        // the shared list's order changes on every call.
        Collections.shuffle(appLists);
        rvSplashApps.setVisibility(View.VISIBLE);

        objAppListAdapter = new SecondApplistAdapter(this, appLists);
        rvSplashApps.setAdapter(objAppListAdapter);
    }


    /**
     * Looks up banner and nativeAdContainer, which the ad callbacks use. Online, it requests the
     * splash list, starts the native ad and fetches the exit list only when none is cached. It
     * then shows the cached splash list at once if it has entries. Offline, it falls back to
     * showMoreApps.
     */
    @SuppressLint("WrongViewCast")
    public void setNetworkdetail() {

        banner = findViewById(R.id.banner);
        nativeAdContainer = findViewById(R.id.native_ad_container);

        if (Globals.CheckNet(SecondSplashActivity.this)) {
            requestAppList();

            showNativeAd(this, nativeAdContainer);
            // The exit list is fetched here only to be stored in Globals.exitAppList by
            // OnAppListReceived; this screen never displays it.
            if (Globals.exitAppList.size() <= 0) {
                requestAppListExit();
            }
            if (Globals.splashAppList.size() > 0) {
                setRecyclerView(Globals.splashAppList);
            } else {
                requestAppList();
            }
        } else {
            showMoreApps();

        }

    }

    private void requestAppList() {

        String app_link = "/app_link/mobi_almenex_tool_splash/";
        // The false flag marks this as the splash request; the parser passes the flag back as
        // isExit in OnAppListReceived.
        objAppListJSONParser.SelectAllApps(SecondSplashActivity.this, app_link, false);
    }

    private void requestAppListExit() {

        String app_link = "/app_link/mobi_almenex_tool_exit/";
        objAppListJSONParser.SelectAllApps(this, app_link, true);
    }

    /**
     * Offline path. It reads cached JSON shaped as an object with optional "ac_link" and
     * "privacy_link" strings and a "data" array. An empty preference or an empty array leaves the
     * carousel untouched. If "data" is missing, a JSONException is caught and printed, but any
     * links read before it stay set.
     */
    private void showMoreApps() {

        String data = pref.getPrefString(this, "splash_json");
        JSONArray array;
        if (TextUtils.isEmpty(data)) {

        } else {
            try {
                JSONObject jsonObject = new JSONObject(data);

                // optString returns "" rather than null for a missing key, so the isEmpty test is
                // what keeps an existing Globals value from being overwritten.
                if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                    Globals.accountLink = jsonObject.optString("ac_link");
                }

                if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                    Globals.privacyPolicy = jsonObject.optString("privacy_link");
                }

                array = jsonObject.getJSONArray("data");
                if (array.length() == 0) {

                } else {
                    setRecyclerView(objAppListJSONParser.SetAppListPropertiesFromJSONArray(array));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
    @Override
    protected void onResume() {
        super.onResume();

        // Listens for connectivity broadcasts only while this activity is in the foreground.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(SecondSplashActivity.this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; the receiver is created anew there, so each
        // instance is unregistered exactly once.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }


    @Override
    public void onBackPressed() {
        // Back does not finish this screen directly; ExitActivity decides through its result.
        startActivityForResult(new Intent(this, ExitActivity.class), REQ_LAST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK from the exit screen is passed on to this activity's own caller before
        // finishing. Any other result, such as cancel, keeps this screen open.
        if (resultCode == RESULT_OK && requestCode == REQ_LAST) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appLists, boolean isExit) {

        if (isExit) {
            if (appLists != null) {
                Globals.exitAppList = appLists;
            } else {
                Globals.exitAppList = new ArrayList<>();
            }

        } else {
            if (appLists != null) {
                Globals.splashAppList = appLists;
            } else {
                Globals.splashAppList = new ArrayList<>();
            }
            setRecyclerView(Globals.splashAppList);
        }


    }

    @Override
    public void onClick(View v) {
        // Branches on the clicked tile's id; ll_Creation has an empty case and does nothing.
        switch (v.getId()){
            case R.id.ll_Start:
                Intent intent = new Intent(this, MainActivity1.class);
                startActivity(intent);
                break;
            case R.id.ll_Creation:
                break;
            case R.id.ll_More:
                if (Globals.CheckNet(this)){
                    moreapp();
                } else {
                    Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_Rate:
                gotoStore();
                break;
            case R.id.ll_Privacy:
                // Opens the page only when the network is up and a privacy link was loaded. An
                // empty link still passes this check.
                if (Globals.CheckNet(this) && Globals.privacyPolicy != null) {
                    Intent privacyPolicy = new Intent(this, WebActivity.class);
                    startActivity(privacyPolicy);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_Share:
                share();
                break;
        }
    }

    /**
     * Opens Globals.accountLink with ACTION_VIEW. A null or empty link, or any exception such as a
     * missing handler, shows the same connection toast.
     */
    private void moreapp() {
        try {
            if (Globals.accountLink != null && !Globals.accountLink.equals("")) {
                Uri moreApp = Uri.parse(Globals.accountLink);
                Intent share = new Intent(Intent.ACTION_VIEW, moreApp);
                startActivity(share);
            } else {
                Toast.makeText(SecondSplashActivity.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(SecondSplashActivity.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Goto Store.
     */
    public void gotoStore() {

        // The market: scheme needs an installed store app; without one, startActivity throws
        // ActivityNotFoundException, which shows the toast.
        Uri rateUs = Uri.parse("market://details?id=" + getPackageName());
        Intent goToStore = new Intent(Intent.ACTION_VIEW, rateUs);
        try {
            startActivity(goToStore);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(SecondSplashActivity.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes the banner resource as image.png into the external cache, replacing any earlier copy.
     * It then sends that image plus a Play Store link to the app through a chooser. If the write
     * fails, it shows a toast and returns before any intent is built.
     */
    private void share() {

        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.banner);
        // getExternalCacheDir may return null, for example when external storage is unavailable.
        // The path then starts with "null", the write fails, and the catch shows the toast.
        File f = new File(getExternalCacheDir() + "/" + "image.png");
        try (FileOutputStream outputStream = new FileOutputStream(f)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            icon.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
        } catch (Exception e) {
            Toast.makeText(SecondSplashActivity.this, "Unable to share the image", Toast.LENGTH_LONG).show();
            return;
        }
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // From Android M on, a content Uri from FileProvider is used. Its authority, package name
        // plus ".provider", must match a provider declared for the app. Older versions share a
        // plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            urishare = FileProvider.getUriForFile(this, getPackageName() + ".provider", f);
        } else {
            urishare = Uri.fromFile(f);
        }
        sharingIntent.putExtra(Intent.EXTRA_STREAM, urishare);
        startActivity(Intent.createChooser(sharingIntent, "Share Image using"));
    }


    /**
     * Creates a fresh NativeAd on each call and stores it in the field the listener reads. A load
     * error shows the banner; a loaded ad replaces the banner with an inflated ad layout filled
     * from the ad's fields.
     */
    public void showNativeAd(final Context context, final LinearLayout nativeAdContainer) {
        nativeAd = new NativeAd(context, getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                banner.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                banner.setVisibility(View.GONE);
                nativeAdContainer.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(context);

                // Inflated without attaching so the container can be cleared first; removeAllViews
                // below ensures a repeated load shows one ad view, not a stack of them.
                LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.ad_unit_fb_second_splash, nativeAdContainer, false);

                if (nativeAdContainer != null) {
                    nativeAdContainer.removeAllViews();
                }
                nativeAdContainer.addView(adView);

                AdIconView adIconView = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                TextView nativeAdSponsoredLabel = adView.findViewById(R.id.sponsored_label);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                nativeAdSponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                // Adds the ad-choices control supplied by the ads library into its own container
                // in the ad layout.
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);


                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // Only the title and the call-to-action button are registered as clickable. The
                // media and icon views are passed so the library can fill them.
                nativeAd.registerViewForInteraction(adView, nativeAdMedia, adIconView, Arrays.asList(nativeAdTitle, nativeAdCallToAction));


            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets

            }
        });



        // Loading is asynchronous; its outcome arrives later in onError or onAdLoaded above.
        nativeAd.loadAd();
    }

}
