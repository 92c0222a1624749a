/*
 * Groups one batting list, one bowling list and one squad list with an optional name. The
 * three-list constructor leaves name null, and the no-argument constructor leaves every field null
 * until the setters run. The getters return the stored list objects themselves, so changes a
 * caller makes to them show through here.
 */
package com.pelrorex.Model;

import java.util.List;

public class ChildModel {

    private String name;
    private List<BattingModel> battingList;
    private List<BowlingModel> bowlingList;
    private List<SquadModel> squadList;

    public ChildModel(List<BattingModel> battingList, List<BowlingModel> bowlingList, List<SquadModel> squadList) {

        this.battingList = battingList;
        this.bowlingList = bowlingList;
        this.squadList = squadList;
    }

    public ChildModel() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<BattingModel> getBattingList() {
        return battingList;
    }

    public void setBattingList(List<BattingModel> battingList) {
        this.battingList = battingList;
    }

    public List<BowlingModel> getBowlingList() {
        return bowlingList;
    }

    public void setBowlingList(List<BowlingModel> bowlingList) {
        this.bowlingList = bowlingList;
    }

    public List<SquadModel> getSquadList() {
        return squadList;
    }

    public void setSquadList(List<SquadModel> squadList) {
        this.squadList = squadList;
    }
}
