/*
 * ORMLite data access object for Item rows keyed by Integer. It adds thin wrappers over
 * BaseDaoImpl to read all rows, read one by id, and delete or query by equality on the url column,
 * passing any SQLException to the caller.
 */
package com.Lanvitix.walppapersheroescharge.pefe.db.dao;

import com.Lanvitix.walppapersheroescharge.pefe.db.tables.Item;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class ItemDAO extends BaseDaoImpl<Item, Integer> {
	
	public ItemDAO(ConnectionSource connectionSource, Class<Item> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public List<Item> getAllItems() throws SQLException {
		return this.queryForAll();
	}

	/**
	 * Returns null when no row has this id, as ORMLite's queryForId does.
	 */
	public Item getItem(Integer id) throws SQLException {
		return this.queryForId(id);
	}
	
	/**
	 * Removes every row whose url equals the argument, which may match zero or many rows.
	 */
	public void deleteItem(String name) throws SQLException {
		DeleteBuilder<Item, Integer> deleteBuilder = this.deleteBuilder();
		deleteBuilder.where().eq("url", name);
		deleteBuilder.delete();
	}
	
	public List<Item> getItemByName(String name) throws SQLException {
		QueryBuilder<Item, Integer> queryBuilder = this.queryBuilder();
		queryBuilder.where().eq("url", name);
		PreparedQuery<Item> preparedQuery = queryBuilder.prepare();
		return this.query(preparedQuery);
	}

}
