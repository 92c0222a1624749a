/*
 * Shows a raw list that mixes banner AdView objects and ScheduleModel entries, one row each. Ad
 * rows get a FrameLayout built in code, and binding moves the list's AdView into it; schedule rows
 * are inflated from item_schedule and filled by ScheduleViewHolder. updateAdapter swaps the whole
 * list and redraws every row, and getList returns the list now shown.
 */
package com.pelrorex.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.pelrorex.Adapter.ViewHolder.ScheduleViewHolder;
import com.pelrorex.Interface.LoadAd;
import com.pelrorex.Model.Buzz.Match;
import com.pelrorex.Model.ScheduleModel;
import com.pelrorex.R;

import java.util.ArrayList;

/**
 * The calendar's rows: banner ads (AdView items) and ScheduleModel entries, as parseSchedule
 * mixes them. A null list shows nothing.
 */
public class LiveMatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_AD = 0;
    private static final int TYPE_SCHEDULE = 1;
    private Context context;
    private ArrayList list;

    public LiveMatchAdapter(Context context, ArrayList list) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.list = list == null ? new ArrayList() : list;
    }

    public void updateAdapter(ArrayList list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public ArrayList getList() {
        return list;
    }

    @Override
    public int getItemViewType(int position) {
        // Any element that is not an AdView is treated as a schedule entry and is later cast to
        // ScheduleModel.
        if (list.get(position) instanceof AdView) {
            return TYPE_AD;
        }
        return TYPE_SCHEDULE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            // An empty shell as wide as the list; its content is supplied when the row is bound.
            FrameLayout frame = new FrameLayout(context);
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(frame) {
            };
        }
        return new ScheduleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_schedule, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ScheduleViewHolder) {
            ((ScheduleViewHolder) holder).bind((ScheduleModel) list.get(position), context);
            return;
        }
        // The banner moves into this row's frame; the host loads it when first placed.
        AdView adView = (AdView) list.get(position);
        FrameLayout frame = (FrameLayout) holder.itemView;
        // An AdView can have only one parent. One already in this frame is left alone. One with no
        // parent goes first to the hosting context, which must implement LoadAd. One still held by
        // another recycled frame is detached from it first.
        if (adView.getParent() != frame) {
            if (adView.getParent() == null) {
                ((LoadAd) context).addAd(adView);
            } else {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // Drops whatever banner this recycled frame showed before.
            frame.removeAllViews();
            frame.addView(adView);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface ScoreCallBack {
        void onItemClick(Match match, String type);
    }
}
