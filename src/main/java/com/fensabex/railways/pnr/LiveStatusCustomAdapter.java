/*
 * Binds a list of per-station maps to list rows, each with a header and a detail section that a
 * tap on the header expands or collapses. getView inflates a row only when no recycled view is
 * given, and caches its child views in a ViewHolder stored in the view's tag. An empty list still
 * reports one row, which getView fills with the no-data string and "-" in every field. Each map is
 * read by fixed keys, so whoever builds the list must use the same key strings.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.List;

import mobi.almenex.livetrainlocation.tool.R;

/**
 * Rows are read by the keys station, sch_arr, sch_dep, act_arr, act_dep, train_status, avg_spped
 * and platform, spelled exactly as they are here.
 */
public class LiveStatusCustomAdapter extends BaseAdapter
{
    Activity activity;
    List<HashMap<String,String>> items;
    private LayoutInflater inflater = null;

    public LiveStatusCustomAdapter(Activity activity, List<HashMap<String,String>> items)
    {
        super();
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount()
    {
        // An empty list still counts as one row so the placeholder can be drawn: three stations
        // give 3, zero stations give 1.
        return items.size() > 0 ? items.size() : 1;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(int position, View vi, ViewGroup parent)
    {
        final ViewHolder viewHolder;

        // Inflation and the findViewById lookups happen only for a new row; a recycled row gets
        // its holder back through getTag, so every inflated row must carry a holder in its tag.
        if (vi == null)
        {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.livestatus_listitem, null);

            viewHolder = new ViewHolder();
            // findViewById is generic, so each assignment casts to the holder field's type; the
            // layout must declare these ids with matching view classes or the cast throws.
            viewHolder.item_header = vi.findViewById(R.id.item_header);
            viewHolder.item_expandable =
                    vi.findViewById(R.id.item_expandable);
            viewHolder.lslv_station_name = vi.findViewById(R.id.lslv_station_name);
            viewHolder.lslv_sch_arrival = vi.findViewById(R.id.lslv_sch_arrival);
            viewHolder.lslv_sch_dep = vi.findViewById(R.id.lslv_sch_dep);
            viewHolder.lslv_act_arrival = vi.findViewById(R.id.lslv_act_arrival);
            viewHolder.lslv_act_dep = vi.findViewById(R.id.lslv_act_dep);
            viewHolder.lslv_train_status = vi.findViewById(R.id.lslv_train_status);
            viewHolder.lslv_avg_speed = vi.findViewById(R.id.lslv_avg_speed);
            viewHolder.lslv_platform = vi.findViewById(R.id.lslv_platform);

            viewHolder.lslv_arrow = vi.findViewById(R.id.lslv_arrow);

            vi.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) vi.getTag();
        }

        // The real-data branch; with an empty list only position 0 reaches getView, and the else
        // branch never calls items.get.
        if (items.size() > 0)
        {
            viewHolder.item_header.setVisibility(View.VISIBLE);
            // Every bind resets the row to collapsed with a down arrow, because a recycled view
            // may still be expanded from another station; an expanded row therefore collapses once
            // it scrolls away and is bound again.
            viewHolder.item_expandable.setVisibility(View.GONE);
            viewHolder.lslv_arrow.setVisibility(View.VISIBLE);
            viewHolder.lslv_arrow.setImageResource(R.drawable.down);

            viewHolder.lslv_station_name.setText(items.get(position).get("station") + " Station");
            viewHolder.lslv_sch_arrival.setText(items.get(position).get("sch_arr"));
            viewHolder.lslv_sch_dep.setText(items.get(position).get("sch_dep"));
            viewHolder.lslv_act_arrival.setText(items.get(position).get("act_arr"));
            viewHolder.lslv_act_dep.setText(items.get(position).get("act_dep"));
            // A status that is missing, or blank after trimming, shows "-": "  " gives "-", while
            // "Departed" is shown as it is.
            if (items.get(position).get("train_status") == null)
            {
                viewHolder.lslv_train_status.setText("-");
            }
            else
            {
                if (items.get(position).get("train_status").trim().equalsIgnoreCase(""))
                {
                    viewHolder.lslv_train_status.setText("-");
                }
                else
                {
                    viewHolder.lslv_train_status.setText(items.get(position).get("train_status"));
                }
            }
            // The speed field follows the same rule as the status, but under the key "avg_spped".
            if (items.get(position).get("avg_spped") == null)
            {
                viewHolder.lslv_avg_speed.setText("-");
            }
            else
            {
                if (items.get(position).get("avg_spped").trim().equalsIgnoreCase(""))
                {
                    viewHolder.lslv_avg_speed.setText("-");
                }
                else
                {
                    viewHolder.lslv_avg_speed.setText(items.get(position).get("avg_spped"));
                }
            }
            viewHolder.lslv_platform.setText(items.get(position).get("platform"));

            // The listener is replaced on every bind. It captures the holder that this view keeps
            // in its tag, so a tap always toggles the row that is currently shown.
            viewHolder.item_header.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Toggling flips GONE to VISIBLE with the up arrow, and VISIBLE back to GONE
                    // with the down arrow; any other visibility is left alone.
                    if (viewHolder.item_expandable.getVisibility() == View.GONE)
                    {
                        viewHolder.lslv_arrow.setImageResource(R.drawable.up);
                        viewHolder.item_expandable.setVisibility(View.VISIBLE);
                    }
                    else if (viewHolder.item_expandable.getVisibility() == View.VISIBLE)
                    {
                        viewHolder.lslv_arrow.setImageResource(R.drawable.down);
                        viewHolder.item_expandable.setVisibility(View.GONE);
                    }
                }
            });
        }
        else
        {
            // Placeholder row for an empty list: the detail section is hidden, the arrow is made
            // invisible but keeps its space, and every field shows "-".
            viewHolder.item_expandable.setVisibility(View.GONE);

            viewHolder.lslv_arrow.setVisibility(View.INVISIBLE);
            viewHolder.lslv_station_name.setText(activity.getResources().getString(R.string.text_no_data));
            viewHolder.lslv_sch_arrival.setText("-");
            viewHolder.lslv_sch_dep.setText("-");
            viewHolder.lslv_act_arrival.setText("-");
            viewHolder.lslv_act_dep.setText("-");
            viewHolder.lslv_train_status.setText("-");
            viewHolder.lslv_avg_speed.setText("-");
            viewHolder.lslv_platform.setText("-");

        }
        return vi;
    }

    /**
     * View references for one inflated row, kept in the row's tag so a recycled row can be rebound
     * without new lookups.
     */
    public static class ViewHolder
    {
        public LinearLayout item_header, item_expandable;

        public MyTextView_Bold lslv_station_name,
                lslv_sch_arrival,
                lslv_sch_dep,
                lslv_act_arrival,
                lslv_act_dep,
                lslv_avg_speed,
                lslv_train_status,
                lslv_platform;

        public ImageView lslv_arrow;
    }
}
