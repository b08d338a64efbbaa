package com.norrero.moon.match.model;

/** A feature picker entry: the icon drawable id and the feature name it stands for. */
public class RJMOpen {
    private final int id;
    private final String name;

    public RJMOpen(int id, String name) {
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
