package com.pelrorex.Model;

/**
 * One calendar entry: "A vs B, match at venue" and its date, shown as given.
 */
public class ScheduleModel {
    private String name;
    private String date;

    public ScheduleModel(String name, String date) {
        this.name = name;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }
}
