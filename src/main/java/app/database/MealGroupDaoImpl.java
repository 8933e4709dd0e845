/*
 * Implements the meal-group DAO over Room's mealgroups table. Every method asserts it is off the
 * main thread before touching the database. Writes run inside a transaction that is marked
 * successful only after the statement or adapter call returns, so a throw rolls it back. Reads
 * acquire a pooled RoomSQLiteQuery, bind it, and close the cursor and release the query in
 * finally.
 */
package app.database;

import app.dao.RowAdapter;
import app.dao.EntityAdapter;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import meal.MealGroup;

import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class MealGroupDaoImpl extends MealGroupDao {
	public final RoomDatabase database;
	public final EntityAdapter insertionAdapter;
	public final RowAdapter deletionAdapter;
	public final DeleteMealGroupStatement deleteStatement;
	public final DeleteMealGroupStatement updateTimestampStatement;

	public MealGroupDaoImpl(RoomDatabase database) {
		super(0);
		this.database = database;
		this.insertionAdapter = new EntityAdapter(this, database, 11);
		this.deletionAdapter = new RowAdapter(this, database, 3);
		// Variant 0 yields the delete-by-id SQL and variant 1 the timestamp shift.
		this.deleteStatement = new DeleteMealGroupStatement(database, 0);
		this.updateTimestampStatement = new DeleteMealGroupStatement(database, 1);
	}

	@Override
	public final void deleteById(final long id) {
		RoomDatabase db = this.database;
		db.assertNotMainThread();
		SharedSQLiteStatement statement = this.deleteStatement;
		// The shared statement is bound before the transaction starts; release in the outer
		// finally hands it back even when the update throws.
		SupportSQLiteStatement acquire = statement.acquire();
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
		RoomDatabase db = this.database;
		// All rows in the list are deleted in one transaction, so a failure partway through rolls
		// back the earlier deletions.
		db.assertNotMainThread();
		db.beginTransaction();
		try {
			this.deletionAdapter.handleMultiple(aligned);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public final MealGroup getById(final long id) {
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM mealgroups WHERE mg_id =?", 1);
		query.bindLong(1, id);
		RoomDatabase db = this.database;
		db.assertNotMainThread();
		Cursor cursor = DBUtil.query(db, query, false, null);
		try {
			int column = CursorUtil.getColumnIndexOrThrow(cursor, "mg_id");
			int column1 = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
			MealGroup mealGroup = null;
			// Only the first row is read; with no match the result stays null.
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
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT mg_id  FROM mealgroups WHERE timestamp >= ? AND timestamp <= ?", 2);
		query.bindLong(1, start);
		query.bindLong(2, end);
		RoomDatabase db = this.database;
		db.assertNotMainThread();
		Cursor cursor = DBUtil.query(db, query, false, null);
		try {
			ArrayList arrayList = new ArrayList(cursor.getCount());
			while (cursor.moveToNext()) {
				// Column 0 is mg_id, the only selected column; a NULL id is added as null rather
				// than skipped.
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
		RoomDatabase db = this.database;
		db.assertNotMainThread();
		db.beginTransaction();
		try {
			// Returns the row id reported by the insertion adapter; the commit happens in
			// endTransaction after that value is computed.
			long insertAndReturnId = this.insertionAdapter.insertAndReturnId(mealGroup);
			db.setTransactionSuccessful();
			return insertAndReturnId;
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public final ArrayList getUpToTimestamp(long timestamp) {
		// The timestamp bound is inclusive; an empty list comes back when no row matches.
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM mealgroups WHERE timestamp <= ?", 1);
		query.bindLong(1, timestamp);
		RoomDatabase db = this.database;
		db.assertNotMainThread();
		Cursor cursor = DBUtil.query(db, query, false, null);
		try {
			int column = CursorUtil.getColumnIndexOrThrow(cursor, "mg_id");
			int column1 = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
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
		RoomDatabase db = this.database;
		db.assertNotMainThread();
		SharedSQLiteStatement statement = this.updateTimestampStatement;
		SupportSQLiteStatement acquire = statement.acquire();
		// Bind order follows the placeholders: delta, then the lower and upper bound. Example:
		// start 100, end 200, delta 50 moves a row at 150 to 200 and one at 200 to 250, leaving a
		// row at 201 as it was.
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
