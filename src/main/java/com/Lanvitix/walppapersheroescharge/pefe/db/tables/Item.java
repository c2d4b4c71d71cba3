/*
 * Maps one row of the items table; the database assigns id on insert, and name is the only field
 * the code reads back.
 */
package com.Lanvitix.walppapersheroescharge.pefe.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A favourite image: its path under assets img/, "category/image", in the "url" column.
 */
@DatabaseTable(tableName = "items")
public class Item {
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(columnName = "url")
    private String name;

    /**
     * ORMLite needs this no-argument constructor to build the rows it reads.
     */
    public Item() {
    }

    public Item(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
