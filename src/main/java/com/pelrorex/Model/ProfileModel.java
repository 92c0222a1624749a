/*
 * Holds one player's profile: eleven text fields, a numeric id and the bowling and batting stat
 * lists, all set once by the constructor and read by no method here.
 */
package com.pelrorex.Model;

import java.util.List;

/**
 * A player's profile with the career stat rows parseProfile builds.
 */
public class ProfileModel {
    private int pid;
    private String country;
    private String profile;
    private String imageURL;
    private String battingStyle;
    private String bowlingStyle;
    private String majorTeams;
    private String currentAge;
    private String born;
    private String fullName;
    private String name;
    private String playingRole;
    private List<BowlStat> bowl;
    private List<BatStat> bat;

    /**
     * The eleven String parameters are positional, so swapping two of them still compiles but
     * stores the values in the wrong fields.
     */
    public ProfileModel(int pid, String country, String profile, String imageURL, String battingStyle,
                        String bowlingStyle, String majorTeams, String currentAge, String born,
                        String fullName, String name, String playingRole, List<BowlStat> bowl, List<BatStat> bat) {
        this.pid = pid;
        this.country = country;
        this.profile = profile;
        this.imageURL = imageURL;
        this.battingStyle = battingStyle;
        this.bowlingStyle = bowlingStyle;
        this.majorTeams = majorTeams;
        this.currentAge = currentAge;
        this.born = born;
        this.fullName = fullName;
        this.name = name;
        this.playingRole = playingRole;
        // The lists are stored as given rather than copied, so later changes to them by the caller
        // show through here.
        this.bowl = bowl;
        this.bat = bat;
    }
}
