package model;

import android.database.Cursor;

/**
 * One row of alarm_table (AlarmDatabase): read from a cursor positioned on the row, written back by
 * AlarmRepository.save. An id below 0 marks an alarm not saved yet.
 */
public final class Alarm {
    private long id = -1;
    private boolean on;
    private String name = "";
    private long time;
    private long oldTime;
    private long interval;
    private long waitingTime;
    private String repeat;
    private int vibration;
    private String soundJson;
    private int artistId;
    private int snoozeCount;
    private long snoozeInterval;
    private int snoozeMaxCount;
    private String tempString;
    private int tempInt;

    public Alarm(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        on = cursor.getInt(cursor.getColumnIndexOrThrow("ison")) == 1;
        name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
        oldTime = cursor.getLong(cursor.getColumnIndexOrThrow("old_time"));
        interval = cursor.getLong(cursor.getColumnIndexOrThrow("interval"));
        waitingTime = cursor.getLong(cursor.getColumnIndexOrThrow("waiting_time"));
        repeat = cursor.getString(cursor.getColumnIndexOrThrow("repeat"));
        vibration = cursor.getInt(cursor.getColumnIndexOrThrow("vibration"));
        soundJson = cursor.getString(cursor.getColumnIndexOrThrow("sound_json"));
        artistId = cursor.getInt(cursor.getColumnIndexOrThrow("artist_id"));
        snoozeCount = cursor.getInt(cursor.getColumnIndexOrThrow("snooze_count"));
        snoozeInterval = cursor.getLong(cursor.getColumnIndexOrThrow("snooze_interval"));
        snoozeMaxCount = cursor.getInt(cursor.getColumnIndexOrThrow("snooze_max_count"));
        tempString = cursor.getString(cursor.getColumnIndexOrThrow("temp_string"));
        tempInt = cursor.getInt(cursor.getColumnIndexOrThrow("temp_int"));
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public boolean isOn() { return on; }
    public String getName() { return name; }
    public long getTime() { return time; }
    public long getOldTime() { return oldTime; }
    public long getInterval() { return interval; }
    public long getWaitingTime() { return waitingTime; }
    public String getRepeat() { return repeat; }
    public int getVibration() { return vibration; }
    public String getSoundJson() { return soundJson; }
    public int getArtistId() { return artistId; }
    public int getSnoozeCount() { return snoozeCount; }
    public long getSnoozeInterval() { return snoozeInterval; }
    public int getSnoozeMaxCount() { return snoozeMaxCount; }
    public String getTempString() { return tempString; }
    public int getTempInt() { return tempInt; }
}
