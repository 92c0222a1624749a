package com.pelrorex.Adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Header row of an expandable list. A click opens or shuts it: setExpanded gets the new state,
 * onExpansionToggled the state before, and the adapter shows or hides the rows below.
 */
public class ParentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private boolean expanded;
    private OnToggleListener listener;

    public ParentViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public void setOnToggleListener(OnToggleListener listener) {
        this.listener = listener;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void onExpansionToggled(boolean expanded) {
    }

    @Override
    public void onClick(View v) {
        boolean before = expanded;
        setExpanded(!before);
        onExpansionToggled(before);
        listener.onToggle(getAdapterPosition(), !before);
    }

    public interface OnToggleListener {
        void onToggle(int position, boolean expanded);
    }
}
