/*
 * Supplies the rows of an Android list view, each showing an app's name and its icon, from the
 * AppList entries passed to the constructor. getCount sizes the view from that list. getView
 * inflates exit_list_item only when no recycled row is offered and caches the row's child views in
 * a ViewHolder stored as the row's tag. On every call it refills the name, font and icon for the
 * requested position.
 */
package mobi.almenex.livetrainlocation.tool.SplashExit.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import mobi.almenex.livetrainlocation.tool.R;
import mobi.almenex.livetrainlocation.tool.SplashExit.Global.Globals;
import mobi.almenex.livetrainlocation.tool.SplashExit.modal.AppList;

public class ExitApplistAdapter extends BaseAdapter {

    SparseBooleanArray mSparseBooleanArray;
    ArrayList<AppList> appLists = new ArrayList<>();
    /**
     * Static, so each new adapter replaces the inflater seen by all instances.
     */
    private static LayoutInflater inflater = null;
    private Activity dactivity;
    boolean isFirstList;
    boolean isExit;

    public ExitApplistAdapter(Activity dactivity, ArrayList<AppList> appLists, boolean isFirstList, boolean isExit) {
        this.appLists = appLists;
        this.dactivity = dactivity;
        inflater = (LayoutInflater) this.dactivity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mSparseBooleanArray = new SparseBooleanArray(appLists.size());
        this.isFirstList = isFirstList;
        this.isExit = isExit;
    }

    @Override
    public int getCount() {
        return appLists.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the AppList entry, so callers must index appLists
        // themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class ViewHolder {
        ImageView imgIcon;
        TextView txtname;
        LinearLayout llApp;
        LinearLayout card_view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        // A null convertView means no recycled row; attachToRoot false lets the list add the row
        // itself while still using the parent's layout params.
        if (convertView == null) {

            convertView = LayoutInflater.from(dactivity).inflate(
                    R.layout.exit_list_item, viewGroup, false);

            holder = new ViewHolder();
            holder.imgIcon = (ImageView) convertView
                    .findViewById(R.id.ivApp);
            holder.txtname = (TextView) convertView.findViewById(R.id.txtName);
            holder.card_view = (LinearLayout) convertView.findViewById(R.id.card_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtname.setText(appLists.get(position).getAppName());
        holder.txtname.setTypeface(Globals.setFont(dactivity));
        // Selecting the text lets a marquee ellipsize, if the layout sets one, scroll without
        // focus.
        holder.txtname.setSelected(true);
        // The launcher icon shows until Glide delivers the bitmap, which is center-cropped to fill
        // the view.
        Glide.with(dactivity).asBitmap().load(appLists.get(position).getAppImage())
                .apply(new RequestOptions().centerCrop()
                        .placeholder(R.mipmap.ic_launcher)).into(holder.imgIcon);
        // setClipToOutline exists only from API 21 (Lollipop).
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            holder.imgIcon.setClipToOutline(true);
        }
        System.gc();
        return convertView;
    }
}
