package com.pelrorex.Model;

/**
 * One batsman row of a scorecard. An id of 0 with label strings marks the header row built by
 * parseBating.
 */
public class BattingModel {
    private int id;
    private String name;
    private String diss;
    private String six;
    private String four;
    private String boal;
    private String run;

    public BattingModel(int id, String name, String diss, String six, String four, String boal, String run) {
        this.id = id;
        this.name = name;
        this.diss = diss;
        this.six = six;
        this.four = four;
        this.boal = boal;
        this.run = run;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDiss() {
        return diss;
    }

    public String getSix() {
        return six;
    }

    public String getFour() {
        return four;
    }

    public String getBoal() {
        return boal;
    }

    public String getRun() {
        return run;
    }
}
