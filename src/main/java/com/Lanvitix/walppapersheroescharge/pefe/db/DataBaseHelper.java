/*
 * ORMLite open helper for the favourites database file: it creates the items table when the file
 * is first made, and hands out one ItemDAO per helper, built on first request.
 */
package com.Lanvitix.walppapersheroescharge.pefe.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.Lanvitix.walppapersheroescharge.pefe.db.dao.ItemDAO;
import com.Lanvitix.walppapersheroescharge.pefe.db.tables.Item;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The favourites database, with the table of Item.
 */
public class DataBaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "wallpapers.db";
    private static final int DATABASE_VERSION = 1;
    private ItemDAO itemDAO = null;

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Runs only when the database file is created, so the table is made once.
            TableUtils.createTable(connectionSource, Item.class);
        } catch (SQLException e) {
            // onCreate cannot throw a checked exception, so the failure is wrapped and opening the
            // database fails.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public ItemDAO getItemDAO() throws SQLException {
        // Built once per helper and then reused, so all callers share one DAO.
        if (itemDAO == null) {
            itemDAO = new ItemDAO(getConnectionSource(), Item.class);
        }
        return itemDAO;
    }
}
