/*
 * Holds one row of a player's bowling statistics, with every figure kept as a String and not
 * converted. JsonParser.parseProfile puts a header row of column labels first, with an empty type,
 * then one row each for "T20Is", "ODIs" and "tests". Screens can therefore lay out labels and
 * values through the same getters.
 */
package com.pelrorex.Model;

public class BowlStat {
    /**
     * The match-type key for the row, or the empty string on the header row.
     */
    private String type;
    private String w10;
    private String w5;
    private String sr;
    private String w4;
    private String econ;
    private String ave;
    private String bbm;
    private String bbi;
    private String wick;
    private String runs;
    private String balls;
    private String inn;
    private String mat;

    /**
     * Sets only the type and leaves every statistic null.
     */
    public BowlStat(String type) {
        this.type=type;
    }

    /**
     * The parameter order w10, w5, w4, sr differs from the field order. parseProfile's header row
     * and data rows both follow this parameter order, so labels and values stay matched.
     */
    public BowlStat(String type, String w10, String w5, String w4, String sr, String econ, String ave, String bbm, String bbi, String wick, String runs, String balls, String inn, String mat) {
        this.type = type;
        this.w10 = w10;
        this.w5 = w5;
        this.sr = sr;
        this.w4 = w4;
        this.econ = econ;
        this.ave = ave;
        this.bbm = bbm;
        this.bbi = bbi;
        this.wick = wick;
        this.runs = runs;
        this.balls = balls;
        this.inn = inn;
        this.mat = mat;
    }

    public String getType() {
        return type;
    }

    /**
     * w4 has no setter, so only the full constructor can assign it.
     */
    public String getW4() {
        return w4;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getW10() {
        return w10;
    }

    public void setW10(String w10) {
        this.w10 = w10;
    }

    public String getW5() {
        return w5;
    }

    public void setW5(String w5) {
        this.w5 = w5;
    }

    public String getSr() {
        return sr;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }

    public String getEcon() {
        return econ;
    }

    public void setEcon(String econ) {
        this.econ = econ;
    }

    public String getAve() {
        return ave;
    }

    public void setAve(String ave) {
        this.ave = ave;
    }

    public String getBbm() {
        return bbm;
    }

    public void setBbm(String bbm) {
        this.bbm = bbm;
    }

    public String getBbi() {
        return bbi;
    }

    public void setBbi(String bbi) {
        this.bbi = bbi;
    }

    public String getWick() {
        return wick;
    }

    public void setWick(String wick) {
        this.wick = wick;
    }

    public String getRuns() {
        return runs;
    }

    public void setRuns(String runs) {
        this.runs = runs;
    }

    public String getBalls() {
        return balls;
    }

    public void setBalls(String balls) {
        this.balls = balls;
    }

    public String getInn() {
        return inn;
    }

    public void setInn(String inn) {
        this.inn = inn;
    }

    public String getMat() {
        return mat;
    }

    public void setMat(String mat) {
        this.mat = mat;
    }
}
