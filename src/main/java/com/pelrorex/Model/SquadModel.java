package com.pelrorex.Model;

/**
 * One cell of a squad grid: a player, or with id 0 a heading cell (its name may be null).
 */
public class SquadModel {
    private int id;
    private String name;

    public SquadModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
