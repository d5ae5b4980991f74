/*
 * Shows the live running status of one train as a list of stations for the day picked with a radio
 * button. onCreate reads the train number and wires the day buttons, then calls networkconn, which
 * either asks the user to reconnect or starts a ProgressAsyncTask. When its active flag is set,
 * the task fetches and parses a status web page in the background, handing the parsed document,
 * table and status text to the main thread through activity fields. Otherwise its rows come from a
 * JSON request sent through Volley, except for "tomorrow". showResult then binds the rows to
 * LiveStatusCustomAdapter, or offers Retry and Cancel, and shows a summary dialog after the first
 * successful load.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import mobi.almenex.livetrainlocation.tool.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class LiveStatusResult1 extends BaseActivity
{

    /**
     * Each run replaces this dialog in onPreExecute; showResult, the Volley callbacks and
     * onDestroy dismiss whichever dialog is current.
     */
    ProgressDialog progressDialog;
    /**
     * trainNumber holds the part of the "src" extra after its last hyphen, and sourceExtra keeps
     * the full extra.
     */
    String trainNumber, sourceExtra;
    SharedPreferences preferences;
    /**
     * Starts true and is cleared once the first summary dialog is shown, so later reloads from day
     * changes or retries do not show it again.
     */
    boolean showStatusDialog = true;
    /**
     * Holds "today", "yesterday" or "tomorrow". It is read when the page URL is built and again
     * later in showResult and the JSON callback, so a day change while a load is still running
     * also changes which day those later steps use.
     */
    String selectedDay;
    String[] dayOptions =
    {
            "Today",
            "Yesterday",
            "Tomorrow"
    };
    ArrayList<String> dayNames = new ArrayList<>();
    /**
     * document and scheduleTable are written on the background thread and read by showResult on
     * the main thread; a null scheduleTable means the fetch or the table lookup failed.
     */
    Document document;
    Element scheduleTable;
    boolean canRetry = true;
    String trainName;
    /**
     * Text of the summary dialog: either cut from the scraped page or built from the JSON curStn
     * and lastUpdated fields.
     */
    String statusMessage;
    private RadioGroup radioGroup1;

    /**
     * Only a connected mobile or Wi-Fi network counts, so any other network type is reported as
     * offline; a null context or a missing connectivity service also gives false.
     */
    public static final boolean isNetworkConnected(Context context)
    {
        if (context == null)
        {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
        {
            return false;
        }
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobileInfo != null && mobileInfo.isConnected()) || (wifiInfo != null && wifiInfo.isConnected());
    }

    @SuppressLint("NewApi")
    public void networkconn()
    {
        // When offline, a dialog that cannot be cancelled forces a choice: Yes runs the check
        // again (and shows the dialog again if still offline), No closes the activity.
        if (!isNetworkConnected(LiveStatusResult1.this))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(LiveStatusResult1.this);
            builder.setMessage(getResources().getString(R.string.msg_connect_internet)).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface di, int which)
                        {
                            networkconn();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface di, int which)
                        {
                            LiveStatusResult1.this.finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
        else
        {
            // From API 11, executeOnExecutor on the thread-pool executor lets a new load run
            // alongside one still running instead of waiting behind it on the serial default
            // executor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                new ProgressAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            }
            else
            {
                new ProgressAsyncTask().execute();
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livestatusresult);

        // setStatusBarColor only takes effect once the translucent-status flag is cleared and the
        // flag to draw system bar backgrounds is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(LiveStatusResult1.this, R.color.primary_dark));
        }

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.live_status1_result));

        trainNumber = getIntent().getStringExtra("src");
        sourceExtra = trainNumber;
        // Keeps the text after the last hyphen: "Some Mail-12345" gives "12345". Without a hyphen,
        // lastIndexOf returns -1, so substring starts at 0 and the whole extra is kept.
        trainNumber = trainNumber.substring(trainNumber.lastIndexOf("-") + 1, trainNumber.length());
        preferences = getSharedPreferences("mobi.almenex.livetrainlocation.tool", MODE_PRIVATE);

        radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
        // Each change of day stores the day word and reloads through networkconn, so a new task
        // and progress dialog start on every switch; an id that matches no case does nothing.
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                switch (checkedId)
                {
                    case R.id.radioToday:
                        selectedDay = "today";
                        networkconn();
                        break;

                    case R.id.radioYesterday:
                        selectedDay = "yesterday";
                        networkconn();
                        break;

                    case R.id.radioTomorrow:
                        selectedDay = "tomorrow";
                        networkconn();
                        break;
                }
            }
        });

        // Setting the field does not fire the radio listener, so the first load is started
        // explicitly right after with "today".
        selectedDay = "today";

        networkconn();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Dismissing here keeps a progress dialog from staying attached to a destroyed activity's
        // window.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

    }

    /**
     * One instance per load. active chooses the source: true scrapes the status page, false sends
     * the JSON request from showResult.
     */
    public class ProgressAsyncTask extends AsyncTask<String, Integer, String>
    {

        boolean active = true;
        /**
         * Station rows built by this run; the adapter receives this same list.
         */
        List<HashMap<String, String>> rows = new ArrayList<>();


        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // Starts every run from an empty list, then shows a progress dialog that cannot be
            // cancelled, so the screen stays blocked until a result path dismisses it.
            rows.removeAll(rows);
            progressDialog = new ProgressDialog(LiveStatusResult1.this);

            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params)
        {
            if (active)
            {
                // Clearing the shared fields first keeps a failed run from showing the previous
                // day's table.
                document = null;
                scheduleTable = null;

                // The page path is the trimmed train number, a hyphen and the day word, for
                // example "12345-yesterday".
                String url = "http://runningstatus.in/status/" + trainNumber.trim() + "-" + selectedDay;
                System.out.println("url:::::::::::::::::::::::::" + url);

                boolean fetched = false;
                int attempts = 0;

                // Fetch the page, trying up to three times
                while (!fetched && attempts <= 2)
                {
                    try
                    {
                        // Request headers are sent in a browser's style, and each attempt is
                        // limited to 15000 ms, so three failed attempts can keep the dialog up for
                        // about 45 seconds.
                        document = Jsoup.connect(url)
                                .header("Upgrade-Insecure-Requests", "1")
                                .header("User-Agent", "Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/55.0.2883.87 Safari/537.36")
                                .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8")
                                .header("Referer", "http://runningstatus.in/")
                                .header("Accept-Encoding", "gzip, deflate, sdch")
                                .header("Accept-Language", "en-GB,en-US;q=0.8,en;q=0.6")
                                .header("Cookie", "_ga=GA1.2.979562574.1482496765; _gat=1")
                                .timeout(15000).get();
                        fetched = true;
                    }
                    catch (Exception e)
                    {
                        // Any exception counts as one failed attempt; when attempts reaches 3 the
                        // loop ends and document is still null.
                        attempts++;
                    }
                }

                try
                {
                    // With no matching table, get(0) throws; with a null document, select throws.
                    // The empty catch swallows both and leaves scheduleTable null, which
                    // showResult turns into the error dialog.
                    scheduleTable = document.select("table.table.table-striped.table-bordered").get(0);

                    trainName = document.select("div.runningstatus-widget-title").select("h1").text();
                    // Keeps the name up to and including the first ")": "Foo Express (12345)
                    // Running" gives "Foo Express (12345)". With no ")", indexOf gives -1 and the
                    // result is "".
                    trainName = trainName.substring(0, trainName.indexOf(")") + 1);

                    statusMessage = document.select("div.runningstatus-widget-content").get(1).text();
                    // Uses the second content block and keeps the text after its first ".",
                    // trimmed: "Train 12345. Departed X" gives "Departed X". The table is assigned
                    // before this, so a failure here still keeps the table, and statusMessage
                    // keeps its earlier value.
                    statusMessage = statusMessage.substring(statusMessage.indexOf(".") + 1, statusMessage.length()).trim();
                }
                catch (Exception e)
                {
                }

                try
                {
                    if (scheduleTable != null)
                    {
                        // Each body row becomes one map; rows outside tbody, such as a thead
                        // header, are not read.
                        for (Element row : scheduleTable.select("tbody tr"))
                        {
                            Iterator<Element> cells = row.select("td").iterator();

                            HashMap<String, String> hashMap = new HashMap<>();
                            // Every key starts as "-", so a row with fewer cells still has each
                            // key the adapter reads; a row with no td cells at all becomes an
                            // all-"-" row.
                            hashMap.put("station", "-");
                            hashMap.put("platform", "-");
                            hashMap.put("sch_arr", "-");
                            hashMap.put("sch_dep", "-");
                            hashMap.put("act_arr", "-");
                            hashMap.put("act_dep", "-");
                            hashMap.put("avg_spped", "-");
                            hashMap.put("train_status", "-");

                            int column = 0;
                            while (cells.hasNext())
                            {
                                Element e = cells.next();

                                // Cells map to keys by position, 0 to 6; any cell past the seventh
                                // is counted but ignored.
                                switch (column)
                                {
                                    case 0:
                                        hashMap.put("station", e.text().trim());
                                        break;

                                    case 1:
                                        hashMap.put("platform", e.text().trim());
                                        break;

                                    case 2:
                                        hashMap.put("sch_arr", e.text().trim());
                                        break;

                                    case 3:
                                        hashMap.put("sch_dep", e.text().trim());
                                        break;

                                    case 4:

                                        // The fifth cell holds actual arrival and departure
                                        // separated by "/"; "Waiting for Update", or text without
                                        // a slash, gives "-" for both.
                                        if ((e.text().equalsIgnoreCase("Waiting for Update")) || !e.text().contains("/"))
                                        {
                                            hashMap.put("act_arr", "-");
                                            hashMap.put("act_dep", "-");
                                        }
                                        else
                                        {
                                            // Splits at the first slash and removes the labels:
                                            // "E.T.A.: 10:05 / E.T.D.: 10:10" gives act_arr
                                            // "10:05" and act_dep "10:10".
                                            hashMap.put("act_arr", e.text().substring(0, e.text().indexOf("/")).replace("E.T.A.:", "").trim());
                                            hashMap.put("act_dep", e.text().substring(e.text().indexOf("/") + 1, e.text().length()).replace("E.T.D.:", "").trim());
                                        }
                                        break;

                                    case 5:
                                        hashMap.put("avg_spped", e.text().trim());
                                        break;

                                    case 6:
                                        hashMap.put("train_status", e.text().trim());
                                        break;

                                }
                                column++;
                            }
                            rows.add(hashMap);
                        }
                    }
                }
                catch (Exception e1)
                {
                    // An exception part way through keeps the rows already added, and showResult
                    // still binds them because scheduleTable is set.
                    System.out.println("DATA--:: ERROR CATCHED:" + e1.getMessage());
                }
            }
            // The result is always null; showResult works from the shared fields and rows instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Runs on the main thread, so showResult may touch views and dialogs.
            showResult(result);
        }

        protected void showResult(String result)
        {
            super.onPostExecute(result);


            try
            {
                if (active)
                {
                    // A null table covers a fetch that failed after three attempts, a missing
                    // table, or a parse error before the table was assigned.
                    if (scheduleTable == null)
                    {
                        if (progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                        }

                        // Cancel closes the activity; Retry goes back through networkconn, which
                        // checks connectivity again and starts a new task.
                        AlertDialog alertDialog = new AlertDialog.Builder(LiveStatusResult1.this).setTitle(getResources().getString(R.string.server_error))
                                .setMessage(getResources().getString(R.string.msg_server_error))
                                .setIcon(R.drawable.alert_logo)
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        LiveStatusResult1.this.finish();
                                    }
                                })
                                .setPositiveButton("Retry", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        networkconn();
                                    }
                                }).create();
                        alertDialog.show();
                    }
                    else
                    {
                        ListView listView = (ListView) findViewById(R.id.livestatus_lv);

                        // A fresh adapter replaces the previous list on each load; if no rows were
                        // parsed, it shows the single no-data placeholder row.
                        LiveStatusCustomAdapter adapter = new LiveStatusCustomAdapter(LiveStatusResult1.this, rows);

                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        if (progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                        }

                        // The summary dialog appears once per activity instance, on the first
                        // successful load.
                        if (showStatusDialog)
                        {
                            AlertDialog alertDialog = new AlertDialog.Builder(LiveStatusResult1.this).create();
                            alertDialog.setTitle(getResources().getString(R.string.live_running_train_status));
                            alertDialog.setMessage(statusMessage);
                            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();
                            showStatusDialog = false;
                        }
                    }
                }
                else
                {
                    // On the JSON path, "tomorrow" sends no request: it shows the empty
                    // placeholder list and an information dialog, and shows that dialog on every
                    // visit because showStatusDialog is not checked here.
                    if (selectedDay.equalsIgnoreCase("tomorrow"))
                    {
                        if (progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                        }

                        ListView listView = (ListView) findViewById(R.id.livestatus_lv);

                        LiveStatusCustomAdapter adapter = new LiveStatusCustomAdapter(LiveStatusResult1.this, new ArrayList<HashMap<String, String>>());

                        listView.setAdapter(adapter);

                        AlertDialog alertDialog = new AlertDialog.Builder(LiveStatusResult1.this).create();
                        alertDialog.setTitle(getResources().getString(R.string.live_running_train_status));
                        alertDialog.setMessage(getResources().getString(R.string.msg_live_status));
                        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();


                    }
                    else
                    {
                        // Volley delivers both the response and the error callbacks on the main
                        // thread, so they can update the list and show dialogs directly.
                        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://api.indianrails.in/newlivestatus?trainNum=" + trainNumber.trim(), new Response.Listener<String>()
                        {
                            @Override
                            public void onResponse(String response)
                            {
                                try
                                {
                                    System.out.println("ABC:: :: response:::::::::::::" + response);
                                    JSONArray jsonArray = new JSONArray(response);

                                    JSONObject jsonObject = null;

                                    // Element 0 of the response array is used for today and
                                    // element 1 for yesterday. A shorter array makes getJSONObject
                                    // throw, and the catch shows the exception message in the
                                    // error dialog.
                                    if (selectedDay.equalsIgnoreCase("today"))
                                    {
                                        jsonObject = jsonArray.getJSONObject(0);
                                    }
                                    else if (selectedDay.equalsIgnoreCase("yesterday"))
                                    {
                                        jsonObject = jsonArray.getJSONObject(1);
                                    }

                                    JSONArray jsonStationArray = jsonObject.getJSONArray("stations");

                                    // For example, curStn "ABC" and lastUpdated "10:05" give
                                    // "Current station ABC", a line break, then "Last Updated
                                    // 10:05".
                                    statusMessage = "Current station " + jsonObject.getString("curStn") + "\nLast Updated " + jsonObject.getString("lastUpdated");

                                    for (int i = 0; i < jsonStationArray.length(); i++)
                                    {
                                        JSONObject jsonStation = jsonStationArray.getJSONObject(i);

                                        HashMap<String, String> hashMap = new HashMap<>();
                                        // getString throws when a key is missing, which sends the
                                        // whole response to the error dialog. Stations parsed
                                        // before the failure stay in rows but are never shown.
                                        hashMap.put("station", jsonStation.getString("stnCode"));
                                        hashMap.put("platform", jsonStation.getString("pfNo"));
                                        hashMap.put("sch_arr", jsonStation.getString("schArrTime"));
                                        hashMap.put("sch_dep", jsonStation.getString("schDepTime"));
                                        hashMap.put("act_arr", jsonStation.getString("actArr"));
                                        hashMap.put("act_dep", jsonStation.getString("actDep"));
                                        // The JSON gives no speed or status, so both are "-" and
                                        // the adapter shows "-".
                                        hashMap.put("avg_spped", "-");
                                        hashMap.put("train_status", "-");
                                        rows.add(hashMap);
                                    }

                                    ListView listView = (ListView) findViewById(R.id.livestatus_lv);

                                    LiveStatusCustomAdapter adapter = new LiveStatusCustomAdapter(LiveStatusResult1.this, rows);

                                    listView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();

                                    if (progressDialog.isShowing())
                                    {
                                        progressDialog.dismiss();
                                    }

                                    if (showStatusDialog)
                                    {
                                        AlertDialog alertDialog = new AlertDialog.Builder(LiveStatusResult1.this).create();
                                        alertDialog.setTitle(getResources().getString(R.string.live_running_train_status));
                                        alertDialog.setMessage(statusMessage);
                                        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener()
                                        {
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                dialog.dismiss();
                                            }
                                        });
                                        alertDialog.show();
                                        showStatusDialog = false;
                                    }
                                }
                                catch (Exception e)
                                {
                                    // If showing the error dialog itself fails, for example
                                    // because the activity is already finishing, the exception is
                                    // swallowed.
                                    try
                                    {
                                        progressDialog.dismiss();
                                        AlertDialog alertDialog = new AlertDialog.Builder(LiveStatusResult1.this).setTitle(getResources().getString(R.string.server_error))
                                                .setMessage(e.getMessage())
                                                .setIcon(R.drawable.alert_logo)
                                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which)
                                                    {
                                                        LiveStatusResult1.this.finish();
                                                    }
                                                })
                                                .setPositiveButton("Retry", new DialogInterface.OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which)
                                                    {
                                                        networkconn();
                                                    }
                                                }).create();
                                        alertDialog.show();
                                    }
                                    catch (Exception e1)
                                    {
                                    }
                                }
                            }
                        }, new Response.ErrorListener()
                        {
                            @Override
                            public void onErrorResponse(VolleyError error)
                            {
                                // Network and HTTP failures show the generic server-error dialog,
                                // with the same Cancel and Retry choices as the scraping path.
                                try
                                {
                                    progressDialog.dismiss();
                                    AlertDialog alertDialog = new AlertDialog.Builder(LiveStatusResult1.this).setTitle(getResources().getString(R.string.server_error))
                                            .setMessage(getResources().getString(R.string.msg_server_error))
                                            .setIcon(R.drawable.alert_logo)
                                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which)
                                                {
                                                    LiveStatusResult1.this.finish();
                                                }
                                            })
                                            .setPositiveButton("Retry", new DialogInterface.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which)
                                                {
                                                    networkconn();
                                                }
                                            }).create();
                                    alertDialog.show();
                                }
                                catch (Exception e)
                                {
                                }
                            }
                        });

                        // The request goes onto the application-wide queue under a tag and the
                        // call returns at once; the progress dialog stays up until one of the
                        // callbacks dismisses it.
                        AppController.getInstance().addToRequestQueue(stringRequest, "livestatusresult_req");
                    }
                }
            }
            catch (Exception e)
            {
                // Any other failure in showResult only dismisses the progress dialog, so no
                // message is shown.
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }
        }
    }
}
