/*
 * Base holder for child list rows; it only passes the row view up to RecyclerView.ViewHolder.
 */
package com.pelrorex.Adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }

}
