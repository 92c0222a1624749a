/*
 * Binds one squad entry. A row with id 0 acts as a team header and shows the name in the heading
 * view. Any other row shows the name as a player.
 */
package com.pelrorex.Adapter.ViewHolder;

import android.view.View;
import android.widget.TextView;

import com.pelrorex.Model.SquadModel;
import com.pelrorex.R;

public class SchildViewHolder extends SquadViewHolder{
    TextView nametv;
    TextView squadTeam;
    public SchildViewHolder(View itemView) {
        super(itemView);
        nametv=(TextView)itemView.findViewById(R.id.name);
        squadTeam=(TextView)itemView.findViewById(R.id.squad_name);
    }

    public void bind(SquadModel model){
        String name=model.getName();
        if(model.getId()!=0){
            squadTeam.setVisibility(View.GONE);
            nametv.setText(name);

        }

        else{
            squadTeam.setVisibility(View.VISIBLE);
            squadTeam.setText(name);
            // Clears the player text so a recycled header row keeps no earlier name.
            nametv.setText(null);
        }
    }
}
