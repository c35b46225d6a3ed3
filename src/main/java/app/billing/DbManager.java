/*
 * Opens the SQLite purchase database and wraps its basic operations. The constructor opens the
 * file in the directory DbConfig holds through the nested OpenHelper, which creates or recreates
 * the p_table table. delete, insert, update and rawQuery each check isOpen first and return -1 or
 * null when the database is closed, so callers can tell these results apart from real ones.
 */
package app.billing;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import log.Logger;

public final class DbManager {
    public static final Companion companion = new Companion(null);
    public static final int version = 8;

    @Nullable
    private static OpenHelper helper;

    @NotNull
    private final SQLiteDatabase database;

    public DbManager(@NotNull Context context, @Nullable String str) {
        // The directory is concatenated as text, so DbConfig.prepareDirectory must already have
        // set it; schema version 4 is what OpenHelper compares against the version stored in the
        // file.
        OpenHelper openHelper = new OpenHelper(context, str + '/' + DbConfig.instance.getDbName(), (SQLiteDatabase.CursorFactory) null, 4);
        helper = openHelper;
        Intrinsics.checkNotNull(openHelper);
        // getWritableDatabase creates the file or runs onCreate/onUpgrade on the spot, so any
        // schema change happens inside this constructor.
        this.database = openHelper.getWritableDatabase();
    }

    public final long delete(@NotNull String strTableName, @Nullable String str) {
        Intrinsics.checkNotNullParameter(strTableName, "strTableName");
        // A null condition becomes the empty string, which SQLiteDatabase.delete treats as no
        // WHERE clause, so every row in the table is removed.
        if (str == null) {
            str = "";
        }
        if (!isOpen()) {
            return -1;
        }
        SQLiteDatabase sQLiteDatabase = this.database;
        Intrinsics.checkNotNull(sQLiteDatabase);
        // The affected-row count is widened to long and logged together with the condition, e.g.
        // "result[3] where[_id = 12]".
        long delete = sQLiteDatabase.delete(strTableName, str, (String[]) null);
        Logger logger = Logger.instance;
        logger.log("DB DELETE : strTableName= " + strTableName + " result[" + delete + "] where[" + str + "]");
        return delete;
    }

    public final long insert(@NotNull String strTableName, @Nullable ContentValues contentValues) {
        Intrinsics.checkNotNullParameter(strTableName, "strTableName");
        if (!isOpen()) {
            return -1;
        }
        SQLiteDatabase sQLiteDatabase = this.database;
        Intrinsics.checkNotNull(sQLiteDatabase);
        // Returns the new row id, or -1 from SQLiteDatabase.insert when the row could not be
        // written.
        return sQLiteDatabase.insert(strTableName, (String) null, contentValues);
    }

    public final boolean isOpen() {
        SQLiteDatabase sQLiteDatabase = this.database;
        // Null-guarded so the read/write methods fall back to -1 or null instead of throwing when
        // no database is held.
        if (sQLiteDatabase != null) {
            return sQLiteDatabase.isOpen();
        }
        return false;
    }

    @Nullable
    public final Cursor rawQuery(@NotNull String strQuery) {
        Intrinsics.checkNotNullParameter(strQuery, "strQuery");
        if (!isOpen()) {
            return null;
        }
        SQLiteDatabase sQLiteDatabase = this.database;
        Intrinsics.checkNotNull(sQLiteDatabase);
        // The caller owns the returned cursor and must close it.
        return sQLiteDatabase.rawQuery(strQuery, (String[]) null);
    }

    public final int update(@NotNull String strTableName, @Nullable ContentValues contentValues, @Nullable String str) {
        Intrinsics.checkNotNullParameter(strTableName, "strTableName");
        if (!isOpen()) {
            return -1;
        }
        SQLiteDatabase sQLiteDatabase = this.database;
        Intrinsics.checkNotNull(sQLiteDatabase);
        // Returns the number of updated rows; -1 here only means the database was closed.
        return sQLiteDatabase.update(strTableName, contentValues, str, (String[]) null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public final class OpenHelper extends SQLiteOpenHelper {
        /**
         * Passes the file path and version straight to SQLiteOpenHelper, which decides between
         * onCreate and onUpgrade.
         */
        public OpenHelper(@Nullable Context context, @Nullable String str, @Nullable SQLiteDatabase.CursorFactory cursorFactory, int i10) {
            super(context, str, cursorFactory, i10);
        }

        @Override
        public void onCreate(@NotNull SQLiteDatabase db) {
            Intrinsics.checkNotNullParameter(db, "db");
            // The CREATE runs in a transaction; if it throws, the exception is logged and
            // endTransaction rolls back because setTransactionSuccessful was never reached.
            db.beginTransaction();
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS p_table ( _id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT NOT NULL,userid TEXT NOT NULL,product_name TEXT, product_price TEXT, product_id TEXT, purchase_time INTEGER,oid TEXT, pt TEXT, company_no TEXT, group_no TEXT, artist_no TEXT, artist_name TEXT, artist_img TEXT, step INTEGER, error TEXT, sended INTEGER  )");
                db.setTransactionSuccessful();
            } catch (SQLiteException e) {
                Log.e("DBProvider", "Exception", e);
            } finally {
                db.endTransaction();
            }
        }

        @Override
        public void onUpgrade(@NotNull SQLiteDatabase db, int i10, int i11) {
            Intrinsics.checkNotNullParameter(db, "db");
            // Any version change, up or down in number, drops the table with all stored purchases
            // and rebuilds it empty.
            db.execSQL("drop table if exists p_table");
            onCreate(db);
        }
    }
}
