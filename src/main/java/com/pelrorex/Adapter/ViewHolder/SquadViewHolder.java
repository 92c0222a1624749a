/*
 * Base holder for squad rows; it only passes the row view up to RecyclerView.ViewHolder.
 */
package com.pelrorex.Adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SquadViewHolder extends RecyclerView.ViewHolder {
    public SquadViewHolder(View itemView) {
        super(itemView);
    }
}
