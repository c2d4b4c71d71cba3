/*
 * Immutable pair parsed from categories.json: both fields are set once in the constructor and are
 * only read through the getters.
 */
package com.Lanvitix.walppapersheroescharge.pefe.model;

/**
 * A category folder's name and the description shown as its title.
 */
public class DirName {
    private String name;
    private String description;

    public DirName(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
