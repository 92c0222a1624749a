/*
 * Holds one bowler's line from a match scorecard, with every figure kept as the String the feed
 * supplied. JsonParser.parseBowling first adds a header row with id 0, whose text fields are the
 * column labels, and then adds one row for each bowler using the feed's "pid" as id. A list of
 * these models can therefore be shown as a table whose first row titles the columns.
 */
package com.pelrorex.Model;

public class BowlingModel {
    /**
     * The player id read from "pid"; 0 marks the header row rather than a player.
     */
    private int id;
    private String name;
    private String six;
    private String four;
    private String dots;
    /**
     * Economy as the feed's text, such as "6.50"; nothing here computes it from run and over.
     */
    private String econ;
    private String wiket;
    private String run;
    private String maiden;
    private String over;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSix() {
        return six;
    }

    public void setSix(String six) {
        this.six = six;
    }

    public String getFour() {
        return four;
    }

    public void setFour(String four) {
        this.four = four;
    }

    public String getDots() {
        return dots;
    }

    public void setDots(String dots) {
        this.dots = dots;
    }

    public String getEcon() {
        return econ;
    }

    public void setEcon(String econ) {
        this.econ = econ;
    }

    public String getWiket() {
        return wiket;
    }

    public void setWiket(String wiket) {
        this.wiket = wiket;
    }

    public String getRun() {
        return run;
    }

    public void setRun(String run) {
        this.run = run;
    }

    public String getMaiden() {
        return maiden;
    }

    public void setMaiden(String maiden) {
        this.maiden = maiden;
    }

    public String getOver() {
        return over;
    }

    public void setOver(String over) {
        this.over = over;
    }

    /**
     * All values are Strings, so argument order matters. parseBowling passes its "0s" value into
     * dots, the dot balls.
     */
    public BowlingModel(int id, String name, String six, String four, String dots, String econ, String wiket, String run, String maiden, String over) {
        this.id = id;
        this.name = name;
        this.six = six;
        this.four = four;
        this.dots = dots;
        this.econ = econ;
        this.wiket = wiket;
        this.run = run;
        this.maiden = maiden;
        this.over = over;
    }
     }
