package com.home.harith.nokat2020;

/**
 * One joke of the offline store (jokesTbl).
 */
public class JokersOff {
    private int id;
    private String joke;

    public JokersOff(int id, String joke) {
        this.id = id;
        this.joke = joke;
    }

    public int getId() {
        return id;
    }

    public String getJoke() {
        return joke;
    }
}
