/*
 * Maps Alarm objects to and from alarm_table rows through AlarmDatabase. The database name and
 * directory are static and shared by all instances, so prepareDirectory or setDbPath must run
 * before create or getInstance, because the constructor builds the file path from them. Each
 * create call opens a new AlarmDatabase on the application context. save inserts an alarm whose id
 * is negative and updates the row for any other id.
 */
package com.bratalia.pocketdols.alarm;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import model.Alarm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bratalia.pocketdols.CApp;

import java.io.File;
import java.util.ArrayList;

public final class AlarmRepository {

    private final AlarmDatabase database;




    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final String getDbName() {
            return AlarmRepository.getDbName();
        }

        public final String getDbPath()
        {
            return AlarmRepository.getDbPath();
        }

        public final AlarmRepository create() {
            return new AlarmRepository(CApp.Companion.getInstance(), null);
        }

        /**
         * The database directory is taken as the parent of the path Android assigns to the
         * database file, and it is created only when that file does not exist yet.
         */
        public final void prepareDirectory(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            File databasePath = context.getDatabasePath(Companion.getDbName());
            setDbPath(databasePath.getParent());
            if (databasePath.exists()) {
                return;
            }
            new File(getDbPath()).mkdirs();
        }

        public final void setDbPath(String str) {
            AlarmRepository.setDbPath(str);
        }


    }

    public static final Companion Companion = new Companion(null);

    public static final int version = 8;

    private static String dbName = "alarm.db";

    /**
     * Null until prepareDirectory or setDbPath assigns it.
     */
    private static String dbPath;


    public AlarmRepository(Context context, DefaultConstructorMarker marker) {
        this(context);
    }

    private AlarmRepository(Context context) {
        this.database = new AlarmDatabase(context, dbPath, null, 1);
    }


    public static AlarmRepository getInstance() {
        return Companion.create();
    }

    public static final String getDbName() {
        return dbName;
    }

    public static final String getDbPath() {
        return  dbPath;
    }


    public static final void setDbPath(String str) {
        dbPath = str;
    }


    /**
     * Returns the first matching row as an Alarm, or null when no row has that id; checkNotNull
     * throws if the connection was closed and rawQuery gave null.
     */
    public final Alarm findById(long j10) {
        Cursor rawQuery = rawQuery("SELECT * FROM alarm_table WHERE _id = '" + j10 + "'");
        Alarm alarm = null;
        if (rawQuery != null && rawQuery.getCount() >= 1) {
            rawQuery.moveToFirst();
            alarm = new Alarm(rawQuery);
        }
        Intrinsics.checkNotNull(rawQuery);
        rawQuery.close();
        return alarm;
    }


    /**
     * moveToNext starts before the first row, so every row is read exactly once; an empty table
     * yields an empty list.
     */
    public final ArrayList<Alarm> findAll() {
        ArrayList<Alarm> arrayList = new ArrayList<>();
        Cursor rawQuery = rawQuery("SELECT * FROM alarm_table");
        if (rawQuery != null && rawQuery.getCount() >= 1) {
            while (rawQuery.moveToNext()) {
                arrayList.add(new Alarm(rawQuery));
            }
        }
        Intrinsics.checkNotNull(rawQuery);
        rawQuery.close();
        return arrayList;
    }


    public final Cursor rawQuery(String strQuery) {
        Intrinsics.checkNotNullParameter(strQuery , "strQuery");
        AlarmDatabase alarmDatabase = this.database;
        return alarmDatabase.rawQuery(strQuery);
    }

    public final void deleteById(long id) {
        String str = "_id = " + id;
        this.database.deleteRows("alarm_table", str);
    }


    /**
     * A non-negative id updates the row with that id and returns the same id, even if no row
     * matched. A negative id inserts a new row and writes the new row id back into the alarm. For
     * example, an alarm with id -1 that is stored as row 7 gets id 7, and its next save updates
     * "_id = 7". A failed insert sets the id to -1, so the next save inserts again.
     */
    public final long save(Alarm alarm) {
        long c10;
        ContentValues contentValues = new ContentValues();
        Intrinsics.checkNotNull(alarm);
        // The on/off state is stored as 1 or 0.
        contentValues.put("ison", Integer.valueOf(alarm.isOn() ? 1 : 0));
        contentValues.put("name", alarm.getName());
        contentValues.put("time", Long.valueOf(alarm.getTime()));
        contentValues.put("old_time", Long.valueOf(alarm.getOldTime()));
        contentValues.put("interval", Long.valueOf(alarm.getInterval()));
        contentValues.put("waiting_time", Long.valueOf(alarm.getWaitingTime()));
        contentValues.put("repeat", alarm.getRepeat());
        contentValues.put("vibration", Integer.valueOf(alarm.getVibration()));
        contentValues.put("sound_json", alarm.getSoundJson());
        contentValues.put("artist_id", Integer.valueOf(alarm.getArtistId()));
        contentValues.put("snooze_count", Integer.valueOf(alarm.getSnoozeCount()));
        contentValues.put("snooze_interval", Long.valueOf(alarm.getSnoozeInterval()));
        contentValues.put("snooze_max_count", Integer.valueOf(alarm.getSnoozeMaxCount()));
        contentValues.put("temp_string", alarm.getTempString());
        contentValues.put("temp_int", Integer.valueOf(alarm.getTempInt()));

        if (alarm.getId() >= 0) {
            contentValues.put("_id", Long.valueOf(alarm.getId()));
            this.database.updateRows("alarm_table", contentValues, "_id = " + alarm.getId());
            c10 = alarm.getId();
        } else {
            alarm.setId(this.database.insertRow("alarm_table", contentValues));
            c10 = alarm.getId();
        }
        return c10;
    }



}
