/*
 * Parses one match object into its type, started flag, status and the two sides' Innings. type,
 * matchStarted, innings1 and innings2 must be present, because getString, getBoolean and
 * getJSONObject throw a JSONException when they are absent. A missing status becomes an empty
 * string through optString.
 */
package com.pelrorex.Model.Buzz;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A match of the matches list with both sides' innings: "type", "matchStarted", "status",
 * "innings1" and "innings2" (see Innings).
 */
public class Match implements Serializable {
    private Innings innings1;
    private Innings innings2;
    private String type;
    private boolean matchStarted;
    private String status;

    public Match(JSONObject json) throws JSONException {
        type = json.getString("type");
        matchStarted = json.getBoolean("matchStarted");
        status = json.optString("status");
        innings1 = new Innings(json.getJSONObject("innings1"));
        innings2 = new Innings(json.getJSONObject("innings2"));
    }

    public Innings getInnings1() {
        return innings1;
    }

    public Innings getInnings2() {
        return innings2;
    }

    public String getType() {
        return type;
    }

    public boolean isMatchStarted() {
        return matchStarted;
    }

    public String getStatus() {
        return status;
    }
}
