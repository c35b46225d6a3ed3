/*
 * Opens a writable SQLite database for alarm_table and offers delete, insert, raw query and update
 * calls on it, each of which checks that the connection is open and returns -1 or null when it is
 * not. The file lives at the given directory plus the repository's database name, so that
 * directory must be prepared beforehand. The inner helper creates the schema on first open and,
 * when the version changes, drops the table and recreates it.
 */
package com.bratalia.pocketdols.alarm;

import kotlin.jvm.internal.Intrinsics;

import log.Logger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class AlarmDatabase {

    private final SQLiteDatabase database;

    private AlarmDatabase.AlarmOpenHelper helper;



    /**
     * The helper always receives version 1 and no cursor factory, and the database is opened
     * writable right away, so a fresh file runs onCreate here; a directory "X" yields the file
     * "X/alarm.db".
     */
    public AlarmDatabase(Context context, String dbPath, SQLiteDatabase.CursorFactory cursorFactory, int version ) {
        this.helper = new AlarmDatabase.AlarmOpenHelper(context, dbPath + "/" + AlarmRepository.Companion.getDbName(), null, 1);
        this.database = helper.getWritableDatabase() ;
    }

    private final boolean isOpen() {
        return this.database.isOpen();
    }

    /**
     * A null filter becomes an empty one, which SQLiteDatabase.delete treats as no WHERE clause,
     * deleting every row; the result is the number of rows deleted, or -1 when the connection is
     * closed.
     */
    public final long deleteRows(String strTableName, String where) {
        Intrinsics.checkNotNullParameter(strTableName, "strTableName");
        if (where == null) {
            where = "";
        }
        if (isOpen()) {
            String strErr = "DB DELETE : strTableName= " + strTableName + " where=" + where;
            Logger.log(strErr);

            return this.database.delete(strTableName, where, null);
        }
        return -1L;
    }


    /**
     * SQLiteDatabase.insert returns the new row id or -1 on error, so a caller cannot tell a
     * failed insert from a closed connection.
     */
    public final long insertRow(String strTableName, ContentValues initialValues) {
        Intrinsics.checkNotNullParameter(strTableName, "strTableName");

        if (isOpen()) {
            return this.database.insert(strTableName, null, initialValues);
        }
        return -1L;
    }


    /**
     * Returns null when the connection is closed; otherwise the caller owns the cursor and must
     * close it.
     */
    public final Cursor rawQuery(String strQuery) {
        Intrinsics.checkNotNullParameter(strQuery, "strQuery");

        Cursor cursor = null;
        if (isOpen()) {
            cursor = this.database.rawQuery(strQuery, null);
        }

        return cursor;
    }


    /**
     * Returns the number of rows changed; a null filter applies the values to every row.
     */
    public final int updateRows(String strTableName, ContentValues initialValues, String where) {
        Intrinsics.checkNotNullParameter(strTableName, "strTableName");

        int ret = -1;
        if (isOpen()) {
            ret = this.database.update(strTableName, initialValues, where, null);
        }

        return ret;
    }


    public final class AlarmOpenHelper extends SQLiteOpenHelper {

        public AlarmOpenHelper(Context context, String dbName, SQLiteDatabase.CursorFactory cursorFactory, int i) {
            super(context, dbName, cursorFactory, i);
        }

        @Override

        public void onCreate(SQLiteDatabase db) {
            Intrinsics.checkNotNullParameter(db, "db");

            // The table exists only if the transaction is marked successful; an SQLiteException is
            // logged and the transaction ends without committing.
            db.beginTransaction();
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS alarm_table ( " +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "ison INTEGER NOT NULL," +
                        "name TEXT NOT NULL," +
                        "time INTEGER NOT NULL," +
                        "old_time INTEGER NOT NULL," +
                        "interval INTEGER, " +
                        "waiting_time INTEGER, " +
                        "repeat TEXT," +
                        "vibration INTEGER," +
                        "sound_json TEXT, " +
                        "artist_id INTEGER, " +
                        "snooze_count INTEGER, " +
                        "snooze_interval INTEGER, " +
                        "snooze_max_count INTEGER, " +
                        "temp_string TEXT, " +
                        "temp_int TEXT " +
                        " )" );
                db.setTransactionSuccessful();

            } catch (SQLiteException e10) {
                Log.e("TAG", "Exception", e10);
            } finally {
                db.endTransaction();
            }

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Intrinsics.checkNotNullParameter(db, "db");

            // Upgrading discards every stored alarm, because the table is dropped and rebuilt
            // empty.
            db.execSQL("drop table if exists alarm_table");
            onCreate(db);
        }



    }

}
