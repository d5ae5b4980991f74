/*
 * Exit prompt that shows Globals.exitAppList in a grid, where tapping an app opens its URL, plus
 * yes and no buttons. Yes finishes with RESULT_OK; no finishes with the default RESULT_CANCELED,
 * which the starting activity can read as the answer.
 */
package mobi.almenex.livetrainlocation.tool.SplashExit.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import mobi.almenex.livetrainlocation.tool.R;
import mobi.almenex.livetrainlocation.tool.SplashExit.Global.Globals;
import mobi.almenex.livetrainlocation.tool.SplashExit.adapter.ExitApplistAdapter;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        GridView gvApps = findViewById(R.id.gv_apps);
        // The grid and the click handler both read the same static list, so grid positions match
        // its indexes.
        gvApps.setAdapter(new ExitApplistAdapter(this, Globals.exitAppList, false, true));
        gvApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Opens the stored URL with ACTION_VIEW; if no app can handle it, the
                    // ActivityNotFoundException is caught and a toast is shown.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.exitAppList.get(position).getAppUrl())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        findViewById(R.id.btn_yes).setOnClickListener(this);
        findViewById(R.id.btn_no).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_yes) {
            // Only yes sets a result; any other click finishes with the result left at
            // RESULT_CANCELED.
            setResult(RESULT_OK);
        }
        finish();
    }
}
