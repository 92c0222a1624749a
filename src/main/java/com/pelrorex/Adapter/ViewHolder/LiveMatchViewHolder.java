/*
 * Binds one match card in the live-match list. It always shows the match type and status. Once the
 * match has started it also shows each side's short name and score; before that it shows a single
 * "A V B" line. The row's click passes the match and its type to the adapter's ScoreCallBack, but
 * only when at least one innings has a scorecard. getShortName builds the team abbreviations.
 */
package com.pelrorex.Adapter.ViewHolder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrorex.Adapter.LiveMatchAdapter;
import com.pelrorex.Model.Buzz.Innings;
import com.pelrorex.Model.Buzz.Match;
import com.pelrorex.R;

public class LiveMatchViewHolder extends ChildViewHolder {

    public View itemView;
    public TextView type;
    public  TextView tvTeam1;
    public  TextView tvTeam2;
    public  TextView score1;
    public  TextView score2;
    public  TextView result;
    public TextView tvMatchStart;
    public LinearLayout layout1;
    public LinearLayout layout2;

    public LiveMatchViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        type = (TextView) itemView.findViewById(R.id.match_type);
        tvTeam1 = (TextView) itemView.findViewById(R.id.tvTeam1);
        tvTeam2 = (TextView) itemView.findViewById(R.id.tvTeam2);
        score1 = (TextView) itemView.findViewById(R.id.score1);
        score2 = (TextView) itemView.findViewById(R.id.score2);
        result = (TextView) itemView.findViewById(R.id.match_status);
        tvMatchStart = (TextView) itemView.findViewById(R.id.tvMatchStart);
         layout1=(LinearLayout)itemView.findViewById(R.id.liner_layout1);
         layout2=(LinearLayout)itemView.findViewById(R.id.liner_layout2);
    }

    /**
     * Both getInnings1 and getInnings2 are dereferenced in either branch, so the match must carry
     * two non-null innings.
     */
    public void bind(final Match currItem, final LiveMatchAdapter.ScoreCallBack listenter) {

        final Innings inn1 = currItem.getInnings1();
        final Innings inn2 = currItem.getInnings2();
        type.setText(currItem.getType());
        if (currItem.isMatchStarted()) {
            // Both score layouts are made visible again because a recycled holder may have hidden
            // them for a match that had not started.
            layout2.setVisibility(View.VISIBLE);
            layout1.setVisibility(View.VISIBLE);
            tvTeam1.setText(getShortName(inn1.getName()));
            tvTeam2.setText(getShortName(inn2.getName()));
            score1.setText(inn1.getScoreCard());
            score2.setText(inn2.getScoreCard());

            // A null second-innings scorecard means that side has not batted yet. This replaces
            // the text set just above.
            if(inn2.getScoreCard()==null)
                score2.setText("Yet to bat");

            tvMatchStart.setVisibility(View.GONE);
        } else {

            layout2.setVisibility(View.GONE);
            layout1.setVisibility(View.GONE);

            // Before the start, full team names are shown, not the abbreviations.
            tvMatchStart.setText(inn1.getName() + " V " + inn2.getName());
            tvMatchStart.setVisibility(View.VISIBLE);
        }

        result.setText(currItem.getStatus());

        // A new listener is set on every bind, so a recycled row always reports the match it
        // currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A click is ignored until either side has a scorecard.
                            if (inn1.getScoreCard()!=null || inn2.getScoreCard()!=null) {
                                listenter.onItemClick(currItem,currItem.getType());
                            }
                        }
                    });

    }

    /**
     * Builds the abbreviation from the words of the name. One word gives its first three letters
     * in upper case: "India" becomes "IND". Two or three words give their initials in upper case:
     * "New Zealand" becomes "NZ". Names ending in a word that contains "women" take a different
     * branch.
     */
    private String getShortName(String name) {
        if (name.contains(" ")) {
            String[] s = name.split(" ");
            String find = s[s.length - 1];
            // In the women branch only the final initial is upper-cased. For example, "India
            // Women" has two words and gives "Ind" + "W" = "IndW". Three words give three
            // initials, and four words take two letters from the first word plus three initials.
            if (find.toLowerCase().contains("women")) {
                if (s.length == 2)
                    return s[0].substring(0, 3) + s[1].substring(0, 1).toUpperCase();
                else if (s.length == 3)
                    return s[0].substring(0, 1) + s[1].substring(0, 1) + s[2].substring(0, 1).toUpperCase();
                else if (s.length == 4)
                    return s[0].substring(0, 2) + s[1].substring(0, 1) + s[2].substring(0, 1) + s[3].substring(0, 1).toUpperCase();
            } else {
                if (s.length == 2)
                    return (s[0].substring(0, 1) + s[1].substring(0, 1)).toUpperCase();
                else if (s.length == 3)
                    return (s[0].substring(0, 1) + s[1].substring(0, 1) + s[2].substring(0, 1)).toUpperCase();
            }
        } else {
            return name.substring(0, 3).toUpperCase();
        }
        // Reached for names with more than one word that match no branch above, such as four words
        // without "women" or five or more words.
        return null;
    }
}
