/*
 * Binds a schedule row. The model's name is split on commas into a team line and a match line, and
 * the date gets its own view. The context passed to bind must implement View.OnTouchListener,
 * because it is cast and set as the row's touch listener.
 */
package com.pelrorex.Adapter.ViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelrorex.Model.ScheduleModel;
import com.pelrorex.R;

public class ScheduleViewHolder extends ChildViewHolder {
  TextView matches;
     TextView name;
     TextView date;
     View itemView;

    public ScheduleViewHolder(View itemView) {
        super(itemView);
        this.itemView=itemView;
        matches=(TextView)itemView.findViewById(R.id.matches);
        name=(TextView)itemView.findViewById(R.id.team_name);
        date=(TextView)itemView.findViewById(R.id.dateTime);
    }

    public void bind(ScheduleModel currItem,Context context)
    {     String[] ar=splitText(currItem.getName());
        matches.setText(ar[1]);
        name.setText(ar[0]);
        date.setText(currItem.getDate());
        itemView.setOnTouchListener((View.OnTouchListener) context);
    }

    /**
     * Example: "A vs B, 1st Test at Venue" gives ["A vs B", " 1st Test\n at Venue"]. The name
     * needs at least one comma for ar[1] to exist.
     */
    private String[] splitText(String text){
        return  text.replace(" at","\n at").split(",");
    }
}
