/*
 * Shows one scorecard row as either a batting line or a bowling line, using a single layout that
 * holds both sections. The constructor looks up the widgets once. Each bind overload then shows
 * its own section and hides the other, so a recycled row never keeps fields from the other kind. A
 * model whose id is 0 also shows a section heading above the row.
 */
package com.pelrorex.Adapter.ViewHolder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrorex.Model.BattingModel;
import com.pelrorex.Model.BowlingModel;
import com.pelrorex.R;

public class DetailsViewHolder extends ChildViewHolder {
    private TextView batsman;
    private  TextView batsman_four;
    private  TextView batsman_run;
    private  TextView batsman_six;
    private  TextView dismisal;
    private  TextView batsman_ball;
    private  TextView bowler;
    private  TextView bolwer_four;
     private  TextView bolwer_six;
     private  TextView over;
    private  TextView squad_name;
     private  TextView maiden;
    private  TextView wiket;
    private  TextView eco;
    private  TextView os;
    private  TextView bowler_run;
    private  TextView bowler_ball;
    private  TextView name;
    private LinearLayout bat_layout;
    private LinearLayout bow_layout;
    private LinearLayout squad_layout;

    public DetailsViewHolder(View itemView) {
        super(itemView);

        bat_layout=(LinearLayout) itemView.findViewById(R.id.batting_details);
        bow_layout=(LinearLayout) itemView.findViewById(R.id.bowling_details);
        batsman=(TextView)itemView.findViewById(R.id.batsman_name);
        batsman_four=(TextView)itemView.findViewById(R.id.batsman_4s);
        batsman_run=(TextView)itemView.findViewById(R.id.batsman_run);
        batsman_six=(TextView)itemView.findViewById(R.id.batsman_6s);
         dismisal=(TextView)itemView.findViewById(R.id.diss);
         batsman_ball=(TextView)itemView.findViewById(R.id.batsman_boal);
         bowler=(TextView)itemView.findViewById(R.id.bowler_name);
         bolwer_four=(TextView)itemView.findViewById(R.id.bowler_4s);
        bolwer_six=(TextView)itemView.findViewById(R.id.bowler_6s);
         over=(TextView)itemView.findViewById(R.id.bowler_over);
        squad_name=(TextView)itemView.findViewById(R.id.squad_name);
         maiden=(TextView)itemView.findViewById(R.id.bowler_maid);
        wiket=(TextView)itemView.findViewById(R.id.bowler_wiket);
        eco=(TextView)itemView.findViewById(R.id.bowler_eco);
        os=(TextView)itemView.findViewById(R.id.bowler_0s);
        bowler_run=(TextView)itemView.findViewById(R.id.bowler_run);

    }
    public void bind(BattingModel model)
    {
        // An id of 0 gets the "Batting" heading; any other id hides the heading with GONE, so it
        // takes no space in the row.
        if(model.getId()==0){
            squad_name.setVisibility(View.VISIBLE);
            squad_name.setText("Batting");
        }
        else
            squad_name.setVisibility(View.GONE);

        // Both sections are set on every bind because a recycled holder may last have shown a
        // bowling row.
        bat_layout.setVisibility(View.VISIBLE);
        bow_layout.setVisibility(View.GONE);
        batsman.setText(model.getName());
        batsman_six.setText(model.getSix());
        batsman_four.setText(model.getFour());
        batsman_ball.setText(model.getBoal());
        batsman_run.setText(model.getRun());
        // An empty dismissal string hides the view. getDiss must not return null here, since
        // equals is called on its result.
        if(model.getDiss().equals(""))
            dismisal.setVisibility(View.GONE);
        else
            dismisal.setVisibility(View.VISIBLE);

        dismisal.setText(model.getDiss());
    }

    /**
     * Mirrors the batting bind: id 0 adds the "Bowling" heading, and the batting section is hidden
     * while the bowling one is shown.
     */
    public void bind(BowlingModel model){
        if(model.getId()==0){
            squad_name.setVisibility(View.VISIBLE);
            squad_name.setText("Bowling");
        }
        else
            squad_name.setVisibility(View.GONE);
        bow_layout.setVisibility(View.VISIBLE);
        bat_layout.setVisibility(View.GONE);
        bowler.setText(model.getName());
        bolwer_six.setText(model.getSix());
        bolwer_four.setText(model.getFour());
        // The dot-ball count goes into the view held in os.
        os.setText(model.getDots());
        wiket.setText(model.getWiket());
        bowler_run.setText(model.getRun());
        maiden.setText(model.getMaiden());
        over.setText(model.getOver());
        eco.setText(model.getEcon());
    }
}
