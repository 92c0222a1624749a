package com.pelrorex.Model;

/**
 * A started match from the matches list: its id and the two team names it is found by.
 */
public class LiveModel {
    private String unique_key;
    private String team_1;
    private String team_2;
    private String winner_team;
    private String type;
    private boolean matchStarted;

    public LiveModel(String unique_key, String team_1, String team_2, String winner_team, String type, boolean matchStarted) {
        this.unique_key = unique_key;
        this.team_1 = team_1;
        this.team_2 = team_2;
        this.winner_team = winner_team;
        this.type = type;
        this.matchStarted = matchStarted;
    }

    public String getUnique_key() {
        return unique_key;
    }

    public String getTeam_1() {
        return team_1;
    }

    public String getTeam_2() {
        return team_2;
    }
}
