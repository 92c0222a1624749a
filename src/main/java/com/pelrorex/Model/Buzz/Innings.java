package com.pelrorex.Model.Buzz;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One side's batting: "name", and while it has batted "scoreCard", "innscore", "wickets" and
 * "overs" of its latest innings. In a Test, ScoreFragment reads "innings1" of every side: the
 * side's first innings once it bats again, and without "innscore" while it hasn't.
 */
public class Innings implements Serializable {
    private String name;
    private String scoreCard;
    private String innscore;
    private String wickets;
    private String overs;
    private Innings innings1;

    public Innings(JSONObject json) throws JSONException {
        name = json.optString("name");
        scoreCard = json.optString("scoreCard", null);
        innscore = json.optString("innscore", null);
        wickets = json.optString("wickets");
        overs = json.optString("overs");
        if (json.has("innings1")) {
            innings1 = new Innings(json.getJSONObject("innings1"));
        }
    }

    public String getName() {
        return name;
    }

    public String getScoreCard() {
        return scoreCard;
    }

    public String getInnscore() {
        return innscore;
    }

    public String getWickets() {
        return wickets;
    }

    public String getOvers() {
        return overs;
    }

    public Innings getInnings1() {
        return innings1;
    }
}
