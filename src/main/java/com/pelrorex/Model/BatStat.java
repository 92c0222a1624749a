/*
 * Holds one row of a player's batting statistics, with every value kept as a String and nothing
 * parsed into numbers. JsonParser.parseProfile builds one header row whose fields are column
 * labels, then one row for each match type, so the same class carries both labels and figures.
 * Callers tell the header apart only by its empty type.
 */
package com.pelrorex.Model;

public class BatStat {
    /**
     * The match-type key, such as "T20Is", "ODIs" or "tests", or the empty string for
     * parseProfile's header row.
     */
    private String type;
    private String r50;
    private String r100;
    private String ct;
    private String st;
    private String s6;
    private String s4;
    private String sr;
    private String bf;
    private String ave;
    private String hs;
    private String runs;
    private String no;
    private String inn;
    private String mat;

    /**
     * Sets only the type; every statistic stays null until its setter runs.
     */
    public BatStat(String type) {
        this.type=type;
    }

    /**
     * All arguments are Strings, so position alone decides the field. parseProfile passes the JSON
     * "St" value into ct and the "Ct" value into st. Its header row uses the same order, so each
     * label still lines up with its value.
     */
    public BatStat(String type, String r50, String r100, String ct, String st, String s6, String s4, String sr, String bf, String ave, String hs, String runs, String no, String inn, String mat) {
        this.type = type;
        this.r50 = r50;
        this.r100 = r100;
        this.ct = ct;
        this.st = st;
        this.s6 = s6;
        this.s4 = s4;
        this.sr = sr;
        this.bf = bf;
        this.ave = ave;
        this.hs = hs;
        this.runs = runs;
        this.no = no;
        this.inn = inn;
        this.mat = mat;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getR50() {
        return r50;
    }

    public void setR50(String r50) {
        this.r50 = r50;
    }

    public String getR100() {
        return r100;
    }

    public void setR100(String r100) {
        this.r100 = r100;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getS6() {
        return s6;
    }

    public void setS6(String s6) {
        this.s6 = s6;
    }

    public String getS4() {
        return s4;
    }

    public void setS4(String s4) {
        this.s4 = s4;
    }

    public String getSr() {
        return sr;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }

    public String getBf() {
        return bf;
    }

    public void setBf(String bf) {
        this.bf = bf;
    }

    public String getAve() {
        return ave;
    }

    public void setAve(String ave) {
        this.ave = ave;
    }

    public String getHs() {
        return hs;
    }

    public void setHs(String hs) {
        this.hs = hs;
    }

    public String getRuns() {
        return runs;
    }

    public void setRuns(String runs) {
        this.runs = runs;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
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
