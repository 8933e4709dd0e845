package app.database;

import adapters.DeleteAdapter;
import adapters.InsertAdapter;

import android.database.Cursor;

import cursorutil.Columns;

import dbutil.DbQueries;

import java.util.ArrayList;
import java.util.List;

import meal.MealGroup;

import sql.PreparedStatementHolder;

import sqlite.CompiledStatement;

import storage.AppDatabase;
import storage.BoundQuery;

public final class MealGroupDaoImpl extends MealGroupDao {
	public final AppDatabase database;
	public final InsertAdapter insertionAdapter;
	public final DeleteAdapter deletionAdapter;
	public final DeleteMealGroupStatement deleteStatement;
	public final DeleteMealGroupStatement updateTimestampStatement;

	public MealGroupDaoImpl(AppDatabase database) {
		super(0);
		this.database = database;
		this.insertionAdapter = new InsertAdapter(this, database, 11);
		this.deletionAdapter = new DeleteAdapter(this, database, 3);
		this.deleteStatement = new DeleteMealGroupStatement(database, 0);
		// Variant 1 selects the timestamp-shift statement, not a delete.
		this.updateTimestampStatement = new DeleteMealGroupStatement(database, 1);
	}

	@Override
	public final void deleteById(final long id) {
		AppDatabase db = this.database;
		db.assertNotMainThread();
		PreparedStatementHolder statement = this.deleteStatement;
		// The statement is acquired before the transaction and released in the outer finally, so
		// it is returned even when the transaction throws.
		CompiledStatement acquire = statement.acquire();
		acquire.bindLong(1, id);
		try {
			db.beginTransaction();
			try {
				acquire.executeUpdateDelete();
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			statement.release(acquire);
		}
	}

	@Override
	public final void deleteAll(final List aligned) {
		AppDatabase db = this.database;
		db.assertNotMainThread();
		db.beginTransaction();
		try {
			this.deletionAdapter.handleAll(aligned);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public final MealGroup getById(final long id) {
		BoundQuery query = BoundQuery.acquire(1, "SELECT * FROM mealgroups WHERE mg_id =?");
		query.bindLong(1, id);
		AppDatabase db = this.database;
		db.assertNotMainThread();
		Cursor cursor = DbQueries.query(db, query);
		try {
			int column = Columns.indexOrThrow(cursor, "mg_id");
			int column1 = Columns.indexOrThrow(cursor, "timestamp");
			MealGroup mealGroup = null;
			// Returns null when no row has that id.
			if (cursor.moveToFirst()) {
				MealGroup mealGroup2 = new MealGroup();
				mealGroup2.id = cursor.getLong(column);
				mealGroup2.timestamp = cursor.getLong(column1);
				mealGroup = mealGroup2;
			}
			return mealGroup;
		} finally {
			cursor.close();
			query.release();
		}
	}

	@Override
	public final ArrayList getIdsBetween(long start, long end) {
		// Both bounds are inclusive.
		BoundQuery query = BoundQuery.acquire(2, "SELECT mg_id  FROM mealgroups WHERE timestamp >= ? AND timestamp <= ?");
		query.bindLong(1, start);
		query.bindLong(2, end);
		AppDatabase db = this.database;
		db.assertNotMainThread();
		Cursor cursor = DbQueries.query(db, query);
		try {
			ArrayList arrayList = new ArrayList(cursor.getCount());
			while (cursor.moveToNext()) {
				// A null id is kept as a null entry, so the list size equals the row count.
				arrayList.add(!cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null);
			}
			return arrayList;
		} finally {
			cursor.close();
			query.release();
		}
	}

	@Override
	public final long insert(MealGroup mealGroup) {
		AppDatabase db = this.database;
		db.assertNotMainThread();
		db.beginTransaction();
		try {
			// The id comes from the insert adapter and is returned only after the transaction is
			// marked successful.
			long insertAndReturnId = this.insertionAdapter.insertAndReturnId(mealGroup);
			db.setTransactionSuccessful();
			return insertAndReturnId;
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public final ArrayList getUpToTimestamp(long timestamp) {
		// Inclusive: a row exactly at timestamp is returned.
		BoundQuery query = BoundQuery.acquire(1, "SELECT * FROM mealgroups WHERE timestamp <= ?");
		query.bindLong(1, timestamp);
		AppDatabase db = this.database;
		db.assertNotMainThread();
		Cursor cursor = DbQueries.query(db, query);
		try {
			int column = Columns.indexOrThrow(cursor, "mg_id");
			int column1 = Columns.indexOrThrow(cursor, "timestamp");
			ArrayList arrayList = new ArrayList(cursor.getCount());
			while (cursor.moveToNext()) {
				MealGroup mealGroup = new MealGroup();
				mealGroup.id = cursor.getLong(column);
				mealGroup.timestamp = cursor.getLong(column1);
				arrayList.add(mealGroup);
			}
			return arrayList;
		} finally {
			cursor.close();
			query.release();
		}
	}

	@Override
	public final void shiftTimestamps(long start, long end, long delta) {
		AppDatabase db = this.database;
		db.assertNotMainThread();
		PreparedStatementHolder statement = this.updateTimestampStatement;
		CompiledStatement acquire = statement.acquire();
		// The bind order must match the placeholders: delta, then start, then end. For example,
		// delta 3600 over [100, 200] moves timestamps 100 and 200 to 3700 and 3800.
		acquire.bindLong(1, delta);
		acquire.bindLong(2, start);
		acquire.bindLong(3, end);
		try {
			db.beginTransaction();
			try {
				acquire.executeUpdateDelete();
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			statement.release(acquire);
		}
	}
}
