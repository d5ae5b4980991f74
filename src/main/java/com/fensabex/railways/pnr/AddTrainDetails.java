/*
 * Gathers the train search details (source and destination stations, train, class, quota and
 * journey date), saves them to the app's private shared preferences, and moves on to
 * SelectPessenger. onCreate restores the previously saved source, destination and train text,
 * fills station suggestions from a bundled JSON asset and train suggestions from a database
 * cursor, and attaches pick-list dialogs for class and quota that keep a display label and a
 * separate code in step. The date field starts at today's date and opens a date picker that cannot
 * go into the past. submit only saves and continues when all three text fields pass a simple
 * format check; otherwise it shows the same warning message used at start-up.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.fensabex.railways.pnr.Offline.SQLite.Freeappscollection_DataAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mobi.almenex.livetrainlocation.tool.R;

import org.json.JSONArray;

public class AddTrainDetails extends BaseActivity {
    Calendar calendar;
    /**
     * Code for the selected class, taken from classArrayValue at the same index as the label shown
     * in editclass; this code, not the label, is what submit saves.
     */
    String classCode = "";
    /**
     * classArray/classArrayValue and quotaArray/quotaArrayValues are parallel arrays: index i of
     * the label array pairs with index i of the value array, so the two resource arrays must have
     * the same order and length.
     */
    private CharSequence[] classArray;
    private CharSequence[] classArrayValue;
    private EditText editclass;
    private EditText editdate;
    private EditText editquota;
    /**
     * Date parts used both to seed the date picker and to build the d-M-yyyy text; mMonth is
     * zero-based as Calendar returns it.
     */
    private int mDay;
    private int mMonth;
    private int mYear;
    SharedPreferences preferences;
    private CharSequence[] quotaArray;
    private CharSequence[] quotaArrayValues;
    String quotaCode = "";
    List<String> stationList = new ArrayList<>();
    private AutoCompleteTextView tvdest;
    private AutoCompleteTextView tvsource;
    private AutoCompleteTextView tvtrain;

    @Override
    @SuppressLint({"ResourceType"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_train_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.train_details));
        this.preferences = getSharedPreferences("mobi.almenex.livetrainlocation.tool", Context.MODE_PRIVATE);
        String[] classarrays = getResources().getStringArray(R.array.class_arrays);
        String[] classArrayValues = getResources().getStringArray(R.array.class_arrayValues);
        this.classArray = classarrays;
        this.classArrayValue = classArrayValues;
        String[] quotaarrays = getResources().getStringArray(R.array.quota_seat_arrays);
        String[] quotaArrayValues = getResources().getStringArray(R.array.quota_seat_arrayValues);
        this.quotaArray = quotaarrays;
        this.quotaArrayValues = quotaArrayValues;
        this.tvsource = (AutoCompleteTextView) findViewById(R.id.src);
        this.tvsource.setText(this.preferences.getString("Irctc_source", ""));
        // A press is treated as a clear-button tap only on ACTION_DOWN and only when its x lies
        // within the right-hand compound drawable's width from the right edge; it then empties the
        // text and returns true to consume the touch, while any other touch returns false so
        // normal editing continues.
        this.tvsource.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN || event.getX() < AddTrainDetails.this.tvsource.getRight() - AddTrainDetails.this.tvsource.getCompoundDrawables()[2].getBounds().width()) {
                    return false;
                }
                AddTrainDetails.this.tvsource.getText().clear();
                return true;
            }
        });
        this.tvdest = (AutoCompleteTextView) findViewById(R.id.dst);
        this.tvdest.setText(this.preferences.getString("Irctc_dest", ""));
        this.tvdest.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN || event.getX() < AddTrainDetails.this.tvdest.getRight() - AddTrainDetails.this.tvdest.getCompoundDrawables()[2].getBounds().width()) {
                    return false;
                }
                AddTrainDetails.this.tvdest.getText().clear();
                return true;
            }
        });
        try {
            InputStream is = getAssets().open("array_station.json");
            // The whole asset is read in one go, sized by available(), then parsed as a JSON array
            // whose entries are taken as plain strings.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            JSONArray jsonArray = new JSONArray(new String(buffer, "UTF-8"));
            for (int i = 0; i < jsonArray.length(); i++) {
                this.stationList.add(jsonArray.getString(i));
            }
            // One adapter is shared by source and destination, so both offer the same station
            // list; threshold 1 starts suggestions after the first typed character.
            ArrayAdapter<String> adapterSource = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, this.stationList);
            this.tvsource.setThreshold(1);
            this.tvsource.setAdapter(adapterSource);
            this.tvdest.setThreshold(1);
            this.tvdest.setAdapter(adapterSource);
        } catch (Exception e) {
        }
        this.editclass = (EditText) findViewById(R.id.ETclass);
        // Defaults to the class at index 6 and the quota at index 0, so the resource arrays need
        // at least seven class entries.
        this.editclass.setText(classarrays[6]);
        this.classCode = classArrayValues[6];
        this.editclass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddTrainDetails.this);
                alertDialog.setTitle(AddTrainDetails.this.getResources().getString(R.string.select_class));
                alertDialog.setItems(AddTrainDetails.this.classArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AddTrainDetails.this.editclass.setText(AddTrainDetails.this.classArray[which]);
                        AddTrainDetails.this.classCode = (String) AddTrainDetails.this.classArrayValue[which];
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
        this.editquota = (EditText) findViewById(R.id.quota);
        this.editquota.setText(quotaarrays[0]);
        this.quotaCode = quotaArrayValues[0];
        this.editquota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddTrainDetails.this);
                alertDialog.setTitle(AddTrainDetails.this.getResources().getString(R.string.select_quota));
                alertDialog.setItems(AddTrainDetails.this.quotaArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AddTrainDetails.this.editquota.setText(AddTrainDetails.this.quotaArray[which]);
                        AddTrainDetails.this.quotaCode = (String) AddTrainDetails.this.quotaArrayValues[which];
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
        this.tvtrain = (AutoCompleteTextView) findViewById(R.id.train);
        this.tvtrain.setText(this.preferences.getString("Irctc_trainno", ""));
        this.tvtrain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN || event.getX() < AddTrainDetails.this.tvtrain.getRight() - AddTrainDetails.this.tvtrain.getCompoundDrawables()[2].getBounds().width()) {
                    return false;
                }
                AddTrainDetails.this.tvtrain.getText().clear();
                return true;
            }
        });
        // The helper is created, opened and queried inside the try, and closed in finally whether
        // loading succeeds or fails.
        Freeappscollection_DataAdapter myDbHelper = new Freeappscollection_DataAdapter(this);
        try {
            List<String> trainList = new ArrayList<>();
            myDbHelper.createDatabase();
            myDbHelper.open();
            Cursor trains = myDbHelper.getTrainname();
            if (trains != null) {
                // The do-while reads column 4 of the current row before advancing, so it relies on
                // the returned cursor already sitting on its first row.
                do {
                    trainList.add(trains.getString(4));
                    System.out.println("get station:::::::::::::::" + trains.getString(4));
                } while (trains.moveToNext());
                trains.close();
            }
            ArrayAdapter<String> adapter_tc = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, trainList);
            this.tvtrain.setThreshold(1);
            this.tvtrain.setAdapter(adapter_tc);
        } catch (Exception e) {
        } finally {
            myDbHelper.close();
        }
        this.editdate = (EditText) findViewById(R.id.date);
        this.editdate.setText(this.preferences.getString("Irctc_date", ""));
        this.editdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a date stores day, month and year and writes them as day-(month+1)-year;
                // for example, day 5 with month index 2 gives "5-3-" followed by the year.
                DatePickerDialog datePickerDialog = new DatePickerDialog(AddTrainDetails.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        view.setMinDate(System.currentTimeMillis() - 1000);
                        AddTrainDetails.this.mDay = dayOfMonth;
                        AddTrainDetails.this.mMonth = monthOfYear;
                        AddTrainDetails.this.mYear = year;
                        AddTrainDetails.this.editdate.setText(AddTrainDetails.this.mDay + "-" + (AddTrainDetails.this.mMonth + 1) + "-" + AddTrainDetails.this.mYear);
                    }
                }, AddTrainDetails.this.mYear, AddTrainDetails.this.mMonth, AddTrainDetails.this.mDay);
                // The minimum date is set one second before now so that today itself stays
                // selectable while earlier days are blocked.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });
        // Runs after the saved "Irctc_date" was put into the field, so the field always ends up
        // showing today; it also sets the picker's starting date before any click can happen.
        this.calendar = Calendar.getInstance();
        this.mYear = this.calendar.get(Calendar.YEAR);
        this.mMonth = this.calendar.get(Calendar.MONTH);
        this.mDay = this.calendar.get(Calendar.DAY_OF_MONTH);
        this.editdate.setText(this.mDay + "-" + (this.mMonth + 1) + "-" + this.mYear);
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new AlertDialog.Builder(this, android.R.style.ThemeOverlay_Material_Dialog_Alert) : new AlertDialog.Builder(this)).setTitle(getResources().getString(R.string.warning)).setMessage(getResources().getString(R.string.msg_search_train)).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    public void submit(View view) {
        // All three texts need at least two characters and must contain a "-"; any failing check
        // leads down to the toast below, and the empty branches exist only to fall through to it.
        if (this.tvsource.getText().toString().length() >= 2 && this.tvdest.getText().toString().length() >= 2 && this.tvtrain.getText().toString().length() >= 2) {
            if (!this.tvsource.getText().toString().contains("-")) {
            } else if (!this.tvdest.getText().toString().contains("-")) {
            } else if (!this.tvtrain.getText().toString().contains("-")) {
            } else {
                // Each value is saved with its own commit; class and quota are saved as codes, and
                // the other values as the trimmed text on screen.
                this.preferences.edit().putString("Irctc_trainno", this.tvtrain.getText().toString().trim()).commit();
                this.preferences.edit().putString("Irctc_source", this.tvsource.getText().toString().trim()).commit();
                this.preferences.edit().putString("Irctc_dest", this.tvdest.getText().toString().trim()).commit();
                this.preferences.edit().putString("Irctc_class", this.classCode).commit();
                this.preferences.edit().putString("Irctc_quota", this.quotaCode).commit();
                this.preferences.edit().putString("Irctc_date", this.editdate.getText().toString().trim()).commit();
                System.out.println("class name:::::::::" + this.preferences.getString("Irctc_class", ""));
                System.out.println("class quota:::::::::" + this.preferences.getString("Irctc_quota", ""));
                // The "password" extra received by this screen is forwarded unchanged, and return
                // skips the warning toast on success.
                startActivity(new Intent(this, SelectPessenger.class).putExtra("password", getIntent().getStringExtra("password")));
                return;
            }
        }
        Toast.makeText(this, R.string.msg_search_train, Toast.LENGTH_SHORT).show();
    }
}
