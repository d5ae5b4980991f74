/*
 * Binds promoted apps to second_splash_list_item rows, each with a name and a Glide-loaded icon. A
 * tap on the row's card_view opens the app's link through an ACTION_VIEW intent.
 * onCreateViewHolder builds each holder once and attaches the font and click listener.
 * onBindViewHolder only refills the name and icon for each position, and both read the list given
 * to the constructor.
 */
package mobi.almenex.livetrainlocation.tool.SplashExit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import mobi.almenex.livetrainlocation.tool.R;
import mobi.almenex.livetrainlocation.tool.SplashExit.Global.Globals;
import mobi.almenex.livetrainlocation.tool.SplashExit.modal.AppList;

public class SecondApplistAdapter extends RecyclerView.Adapter<SecondApplistAdapter.AppListViewHolder> {
    ArrayList<AppList> appLists = new ArrayList<>();
    Context context;
    View view;
    LayoutInflater layoutInflater;
    private int width;


    public SecondApplistAdapter(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        // Stores the caller's list rather than copying it, replacing the empty default, so later
        // reads see that list's current contents.
        this.appLists = appLists;
        layoutInflater = LayoutInflater.from(context);
      }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = layoutInflater.inflate(R.layout.second_splash_list_item, parent, false);
        AppListViewHolder vh = new AppListViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        holder.txtAppName.setText(appLists.get(position).getAppName());
        // Unlike the first adapter, the icon is not clipped to its outline, so no API 21 call is
        // needed here; centerCrop fills the view and the launcher icon stands in until loading
        // finishes or fails.
        Glide.with(context).asBitmap().load(appLists.get(position).getAppImage())
                .apply(new RequestOptions().centerCrop()
                        .placeholder(R.mipmap.ic_launcher)).into(holder.ivApp);
    }

    @Override
    public int getItemCount() {
        return appLists.size();
    }

    class AppListViewHolder extends RecyclerView.ViewHolder {
        TextView txtAppName;
        ImageView ivApp;
        FrameLayout cv_main;
        LinearLayout card_view;

        public AppListViewHolder(View itemView) {
            super(itemView);
            width = context.getResources().getDisplayMetrics().widthPixels;
            cv_main = (FrameLayout) itemView.findViewById(R.id.cv_main);
            txtAppName = (TextView) itemView.findViewById(R.id.txtName);
            // The typeface is set once per holder rather than on every bind, since it is the same
            // for each row.
            txtAppName.setTypeface(Globals.setFont(context));
            // Selecting the TextView lets a long name scroll when the view is marquee-ellipsized.
            txtAppName.setSelected(true);
            ivApp = (ImageView) itemView.findViewById(R.id.imgLogo);
            card_view = (LinearLayout) itemView.findViewById(R.id.card_view);
            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Looks up the position when the click happens, so a recycled holder opens
                        // the link for the row it currently shows.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
    }
