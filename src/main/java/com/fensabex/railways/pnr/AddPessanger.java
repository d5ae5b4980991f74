/*
 * Collects one passenger's details from a form and appends them as a numbered record in the app's
 * private shared preferences. onCreate wires the gender, meal, berth, senior and ID-type fields to
 * pick-list dialogs that copy the chosen label into the field, and looks up the free-text name,
 * age and ID-number fields. submit reads every field in a fixed order, advances a stored passenger
 * counter, saves the values under a key built from the new count, and closes the screen. serialize
 * and encodeBytes turn the value list into a string of lowercase letters so it can be kept as a
 * preferences string.
 */
package com.fensabex.railways.pnr;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import mobi.almenex.livetrainlocation.tool.R;

public class AddPessanger extends BaseActivity {
    SharedPreferences preferences;
    /**
     * Option labels for the pick-list dialogs; the chosen label text itself is what gets stored,
     * not its index.
     */
    private CharSequence[] berthArray = {"No Preference", "LOWER", "MIDDLE", "UPPER", "SIDE LOWER", "SIDE UPPER"};
    private CharSequence[] genderArray = {"Male", "Female", "TransGender"};
    /**
     * The first entry reads like a prompt, but the dialog offers it like any other item, so it can
     * end up stored as the ID type.
     */
    private CharSequence[] idCardsArray = {"Select ID Card Type", "Driving Licence", "Passport", "PAN Card", "Voter ID-Card", "Govt Issued ID-Card", "Student ID-Card", "Bank Passbook", "Credit card with Photo", "Aadhaar ID"};
    private CharSequence[] mealArray = {"Veg","Non-Veg"};
    private CharSequence[] seniorArray = {"No", "Yes"};

    private EditText editAge;
    private EditText editIdNumber;
    private EditText editName;
    private EditText tvBerth;
    private EditText tvGender;
    private EditText tvIdCard;
    private EditText tvMeal;
    private EditText tvSenior;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pessenger);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.select_passenger));
        // Same preferences file name as AddTrainDetails, so the passenger counter and records sit
        // beside the saved train search values.
        this.preferences = getSharedPreferences("mobi.almenex.livetrainlocation.tool", Context.MODE_PRIVATE);
        this.tvIdCard = (EditText) findViewById(R.id.cardtype);
        // Each pick-list field works the same way: the dialog's which index points into the array
        // passed to setItems, so the text written back always matches the row that was tapped.
        this.tvIdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddPessanger.this);
                alertDialog.setTitle(AddPessanger.this.getResources().getString(R.string.id_card));
                alertDialog.setItems(AddPessanger.this.idCardsArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AddPessanger.this.tvIdCard.setText(AddPessanger.this.idCardsArray[which]);
                        System.out.println("idcard:::::::::" + AddPessanger.this.idCardsArray[which]);
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
        this.tvGender = (EditText) findViewById(R.id.gender);
        this.tvGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddPessanger.this);
                alertDialog.setTitle(AddPessanger.this.getResources().getString(R.string.gender));
                alertDialog.setItems(AddPessanger.this.genderArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AddPessanger.this.tvGender.setText(AddPessanger.this.genderArray[which]);
                        System.out.println("gender:::::::::" + AddPessanger.this.genderArray[which]);
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
        this.tvSenior = (EditText) findViewById(R.id.senior);
        this.tvSenior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddPessanger.this);
                alertDialog.setTitle(AddPessanger.this.getResources().getString(R.string.senior));
                alertDialog.setItems(AddPessanger.this.seniorArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AddPessanger.this.tvSenior.setText(AddPessanger.this.seniorArray[which]);
                        System.out.println("senoir:::::::::" + AddPessanger.this.seniorArray[which]);
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
        this.tvBerth = (EditText) findViewById(R.id.birth);
        this.tvBerth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddPessanger.this);
                alertDialog.setTitle(AddPessanger.this.getResources().getString(R.string.birth_pref));
                alertDialog.setItems(AddPessanger.this.berthArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AddPessanger.this.tvBerth.setText(AddPessanger.this.berthArray[which]);
                        System.out.println("birth:::::::::" + AddPessanger.this.berthArray[which]);
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
        this.tvMeal = (EditText) findViewById(R.id.meal);
        this.tvMeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddPessanger.this);
                alertDialog.setTitle(AddPessanger.this.getResources().getString(R.string.meal_type1));
                alertDialog.setItems(AddPessanger.this.mealArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AddPessanger.this.tvMeal.setText(AddPessanger.this.mealArray[which]);
                        System.out.println("meal:::::::::" + AddPessanger.this.mealArray[which]);
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
        // These three are plain typed fields with no listener; submit only reads their text.
        this.editName = (EditText) findViewById(R.id.name);
        this.editAge = (EditText) findViewById(R.id.age);
        this.editIdNumber = (EditText) findViewById(R.id.idno);
    }

    public void submit(View view) {
        // The counter is incremented and committed synchronously before anything else, so the
        // reads below see the new value; with a stored count of 2 it becomes 3, the record's first
        // element is "3", and it is saved under "passenger3".
        this.preferences.edit().putInt("passenger_count", this.preferences.getInt("passenger_count", 0) + 1).commit();
        // The list position is the record layout: count, name, age, gender, meal, berth, senior,
        // ID type, ID number; anything reading a record back must use these same positions.
        ArrayList<String> al = new ArrayList<>();
        al.add(String.valueOf(this.preferences.getInt("passenger_count", 0)));
        al.add(this.editName.getText().toString().trim());
        al.add(this.editAge.getText().toString().trim());
        al.add(this.tvGender.getText().toString().trim());
        al.add(this.tvMeal.getText().toString().trim());
        al.add(this.tvBerth.getText().toString().trim());
        al.add(this.tvSenior.getText().toString().trim());
        al.add(this.tvIdCard.getText().toString().trim());
        al.add(this.editIdNumber.getText().toString().trim());
        try {
            // If saving throws, the exception is dropped; the counter has already been advanced
            // and the activity still finishes.
            this.preferences.edit().putString("passenger" + this.preferences.getInt("passenger_count", 0), serialize(al)).commit();
        } catch (Exception e) {
        }
        finish();
    }

    /**
     * Java-serializes the object to bytes and encodes them with encodeBytes; a null argument gives
     * an empty string, while any failure during serialization gives null.
     */
    public static String serialize(Serializable object) {
        if (object == null) {
            return "";
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            oos.close();
            return encodeBytes(baos.toByteArray());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes each byte as two characters, high nibble first, each being 'a' plus the 4-bit value,
     * so the output uses only 'a' to 'p' and is twice the byte count in length. For a byte of 0x3C
     * the nibbles are 3 and 12, giving "dm"; a negative byte such as -1 is masked with 15 after
     * the shift and gives "pp".
     */
    public static String encodeBytes(byte[] bytes) {
        StringBuffer strBuf = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            strBuf.append((char) ((((bytes[i] >> 4) & 15) + 97) & 255));
            strBuf.append((char) ((((bytes[i] >> 0) & 15) + 97) & 255));
        }
        return strBuf.toString();
    }
}
