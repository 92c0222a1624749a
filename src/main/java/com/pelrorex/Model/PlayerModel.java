package com.pelrorex.Model;

/**
 * One player of a player search: full name and id.
 */
public class PlayerModel {
    private String fullName;
    private String pid;

    public PlayerModel(String fullName, String pid) {
        this.fullName = fullName;
        this.pid = pid;
    }
}
